@file:JvmName("TextStyleSpecKt")

package com.dorralio.nxtenterprise.lsstyles

import android.widget.TextView

fun TextView.applyStyle(style: TextStyleSpec) {
    this.setTextColor(style.textColor)
    this.typeface = style.typeface
    // The textSize property is taken in sp, so 14f means 14 scaled pixels.
    this.textSize = style.textSize
    // lineSpacing is used as a multiplier, with no extra spacing added
    this.setLineSpacing(0f, style.lineSpacing)
    this.letterSpacing = style.letterSpacing
    this.setHintTextColor(style.hintTextColor)
}
