/*
 * Turns color strings into ARGB ints, with safeParseColor returning null instead of throwing, and
 * sets or scales a color's alpha through a 0-to-1 ratio.
 */
package com.dorralio.nxtenterprise.lsstyles.color

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

fun String.parseAsColor(): Int = Color.parseColor(this)

fun String.safeParseColor(): Int? {
    return try {
        parseAsColor()
    } catch (e: Exception) {
        null
    }
}

fun Int.setAlphaRatio(alphaRatio: Float): Int {
    // Ratios outside 0 to 1 give an alpha outside 0 to 255, which ColorUtils rejects with an
    // exception.
    return ColorUtils.setAlphaComponent(this, (alphaRatio * 255).roundToInt())
}

fun Int.scaleAlphaRatio(scale: Float): Int {
    // first calculate the alpha changes
    val alphaPercentage = (Color.alpha(this) * scale) / 255
    // Caps at opaque: alpha 200 scaled by 1.5 gives about 1.18, so 1.
    val finalAlpha = if (alphaPercentage > 1) 1f else alphaPercentage
    return setAlphaRatio(finalAlpha)
}

fun Int.constantGradient(): GradientDrawable =
    GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(this, this))
