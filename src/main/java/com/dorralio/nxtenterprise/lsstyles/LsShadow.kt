/*
 * Value type grouping shadow elevation, scaling, vertical shift, radius and ambient and spot
 * colors.
 */
package com.dorralio.nxtenterprise.lsstyles

import androidx.annotation.ColorInt

data class LsShadow(
    val elevation: Int,
    val scaleX: Float,
    val scaleY: Float,
    val shiftY: Int,
    val radius: Int,
    @ColorInt val ambientColor: Int,
    @ColorInt val spotColor: Int
)
