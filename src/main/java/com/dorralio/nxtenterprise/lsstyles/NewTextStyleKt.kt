package com.dorralio.nxtenterprise.lsstyles

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * textSize is read as sp, so style.size is in sp.
 */
fun TextView.applyStyle(style: NewTextStyle) {
  typeface = ResourcesCompat.getFont(context, style.font)
  textSize = style.size
}
