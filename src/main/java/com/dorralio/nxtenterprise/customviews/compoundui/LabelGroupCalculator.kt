/*
 * Predicts how wide a row of labels will be, measuring text with a TextPaint styled like the
 * labels, and sets the row width limit from the screen width.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.text.TextPaint
import android.widget.TextView
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle

class LabelGroupCalculator(
	context: Context,
	val textStyle: TextStyleSpec,
	val lateralPadding: Float,
	val marginBetweenLabels: Float,
	private val extraCorrection: Float,
	outerMargin: Float
) {

	/**
	 * For example, a 1080 px screen with a 16 px outer margin gives 1048.
	 */
	val maxWidthOfRow: Float = LsViewUtils.screenWidth - 2 * outerMargin

	private val paint: TextPaint = TextView(context)
		.apply {
			this.applyStyle(textStyle)
		}
		.paint

	private fun calculateWidthOne(text: String): Float {
		// One label is its text width, plus padding on both sides, plus a fixed correction.
		return 2 * lateralPadding + paint.measureText(text) + extraCorrection
	}

	fun calculateWidthMultiple(labels: List<String>): Float {
		return when {
			labels.isEmpty() -> 0f
			else -> {
				val widths = labels
					.map { calculateWidthOne(it) }
					.sum()
				// Margins count only between labels: three labels 100 wide with a margin of 8 give
				// 316.
				widths + (labels.size - 1) * marginBetweenLabels
			}
		}
	}
}
