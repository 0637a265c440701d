package com.dorralio.nxtenterprise.lsstyles

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * textSize is read as sp, so style.textPointSize is in sp.
 */
fun TextView.applyStyle(style: NewTextStyle) {
  typeface = ResourcesCompat.getFont(context, style.fontResId)
  textSize = style.textPointSize
}
