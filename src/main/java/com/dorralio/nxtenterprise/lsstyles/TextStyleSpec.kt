/*
 * A mutable style holder that TextView.applyStyle copies onto a view. Each default is read from
 * LsStyles.textStyles whenever an instance is constructed.
 */
package com.dorralio.nxtenterprise.lsstyles

import android.graphics.Typeface
import androidx.annotation.ColorInt

/**
 * The lineSpacing default of 1f is a multiplier of one, so it leaves the view's normal line height
 * unchanged.
 */
@Deprecated(message = "Use NewTextStyle")
data class TextStyleSpec(
    @ColorInt
    var textColor: Int = LsStyles.textStyles.whiteTextColor,

    var typeface: Typeface = Typeface.DEFAULT,

    var textSize: Float = LsStyles.textStyles.textSize,

    var lineSpacing: Float = 1f,

    var letterSpacing: Float = LsStyles.textStyles.defaultLetterSpacing,

    @ColorInt
    var hintTextColor: Int = LsStyles.textStyles.hintTextColor
)
