/*
 * Applies a calculator's padding, text style and margin to one LabelView, so its size on screen
 * matches what the calculator measured.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.view.ViewGroup
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.RoundedCardView
import android.widget.TextView
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import kotlin.math.roundToInt

fun LabelView.setupLayout(calculator: LabelGroupCalculator) {
	// Only the side padding changes; the top and bottom padding are read back and kept.
	findViewById<RoundedCardView>(R.id.label_card)
		.setContentPadding(
			calculator.lateralPadding.roundToInt(),
			findViewById<RoundedCardView>(R.id.label_card).contentPaddingTop,
			calculator.lateralPadding.roundToInt(),
			findViewById<RoundedCardView>(R.id.label_card).contentPaddingBottom
		)
	this.findViewById<TextView>(R.id.label_text).applyStyle(calculator.textStyle)
	findViewById<RoundedCardView>(R.id.label_card).apply {
		// The card's layout params must be MarginLayoutParams, or this cast throws.
		val params = this.layoutParams as ViewGroup.MarginLayoutParams
		params.rightMargin = calculator.marginBetweenLabels.roundToInt()
		// Setting the params again makes the card use the new margin.
		this.layoutParams = params
	}
}
