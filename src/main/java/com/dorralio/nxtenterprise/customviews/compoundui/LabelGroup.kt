package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.hide

/**
 * A dynamic set of label views.
 *
 * First, call [setup] with the list of labels (strings) and a [LabelGroupCalculator] object that controls
 * visual aspects of the group (style applied to the text, sizing of margins, width of the whole view etc.).
 *
 * This first places the labels that fit into the top row, and then populates the second row (bottom_row)
 * with the remaining labels. If the bottom_row can't fit all of them either, this function will also append
 * a "+X" label, having skipped the remaining elements. [moreView] can then be used to create some custom
 * behavior to be used on users tapping the "+X" label.
 */
class LabelGroup @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	init {
		LayoutInflater.from(context).inflate(R.layout.label_group, this, true)
	}

	val labelViews: MutableList<LabelView> = mutableListOf()

	var moreView: LabelView? = null

	fun setup(labels: List<String>, calculator: LabelGroupCalculator) {
		findViewById<LinearLayout>(R.id.top_row).removeAllViews()
		findViewById<LinearLayout>(R.id.bottom_row).removeAllViews()
		findViewById<LinearLayout>(R.id.bottom_row).visibility = View.VISIBLE
		labelViews.clear()
		moreView = null

		// Counts the longest prefix of labels that fits in one row; takeWhile stops at the first
		// overflow, and an empty list gives 0. E.g. label widths 100, 120, 90 with margin 8 and
		// max 240 give totals 100, 228, 326, so two labels go on top.
		val howManyLabelsPlacedInTopRow = (1..labels.size)
			.takeWhile { howMany -> calculator.calculateWidthMultiple(labels.take(howMany)) <= calculator.maxWidthOfRow }
			.maxOrNull() ?: 0

		labels
			.take(howManyLabelsPlacedInTopRow)
			.forEach { label ->
				LabelView(context).let {
					it.setText(label)
					findViewById<LinearLayout>(R.id.top_row).addView(it)
					labelViews.add(it)
					it.setupLayout(calculator)
				}
			}

		var howManyLabelsSkipped = 0
		val remainderForBottomRow = labels.drop(howManyLabelsPlacedInTopRow)

		// With nothing left over, the bottom row is hidden and neither a "+X" label nor moreView
		// is created.
		if (remainderForBottomRow.isEmpty()) {
			findViewById<LinearLayout>(R.id.bottom_row).hide()
			return
		}

		// On overflow, only as many labels are kept as fit next to the "+X" label, which may be
		// none.
		val restOfLabelsForBottomRow =
			if (calculator.calculateWidthMultiple(remainderForBottomRow) > calculator.maxWidthOfRow) {
				// "+77" reserves room for the trailing "+X" label
				val number = (1..remainderForBottomRow.size)
					.takeWhile { howMany ->
						calculator.calculateWidthMultiple(remainderForBottomRow.take(howMany) + "+77") <= calculator.maxWidthOfRow
					}
					.maxOrNull() ?: 0
				howManyLabelsSkipped = remainderForBottomRow.size - number

				remainderForBottomRow.take(number)
			} else {
				howManyLabelsSkipped = 0
				remainderForBottomRow
			}

		for (label in restOfLabelsForBottomRow) {
			LabelView(context).let {
				it.setText(label)
				findViewById<LinearLayout>(R.id.bottom_row).addView(it)
				labelViews.add(it)
				it.setupLayout(calculator)
			}
		}

		// moreView is assigned only here and is not added to labelViews.
		if (howManyLabelsSkipped > 0) {
			LabelView(context).let {
				it.setText("+${howManyLabelsSkipped}")
				it.setupLayout(calculator)
				moreView = it
				findViewById<LinearLayout>(R.id.bottom_row).addView(it)
			}
		}
	}
}
