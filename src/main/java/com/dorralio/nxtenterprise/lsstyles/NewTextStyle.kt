package com.dorralio.nxtenterprise.lsstyles

import androidx.annotation.FontRes

/**
 * font must be a font resource id, not a typeface.
 */
data class NewTextStyle(
    @FontRes val font: Int,
    val size: Float
)
