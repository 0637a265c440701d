/*
 * Applies one fixed typeface to spanned text both when it is measured and when it is drawn, so
 * layout widths match the rendered glyphs.
 */
package com.dorralio.nxtenterprise.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Style any text with the chosen typeface.
 */
class LsTypefaceSpan(private val typeface: Typeface): MetricAffectingSpan() {

    // OVERRIDES

    override fun updateDrawState(ds: TextPaint) {
        ds.typeface = this.typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = this.typeface
    }

    // PUBLIC METHODS

    fun getTypeface(): Typeface {
        return this.typeface
    }

}
