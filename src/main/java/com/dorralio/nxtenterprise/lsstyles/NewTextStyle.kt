package com.dorralio.nxtenterprise.lsstyles

import androidx.annotation.FontRes

/**
 * fontResId must be a font resource id, not a typeface.
 */
data class NewTextStyle(
    @FontRes val fontResId: Int,
    val textPointSize: Float
)
