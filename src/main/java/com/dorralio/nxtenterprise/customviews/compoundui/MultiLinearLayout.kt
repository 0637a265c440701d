package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A linear layout that acts as a flow layout, greedily laying out its children
 * in a linear layout until it takes up as much space as possible, wrapping as needed.
 */
abstract class MultiLinearLayout<ViewType : View, DataType> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setDataAndRefresh. onLayout rebuilds the children only while this is true, so
     * ordinary layout passes keep the existing rows.
     */
    private var dataIsStale = false

    var data: List<DataType> = listOf()
    var primaryMargin = 0
    var secondaryMargin = 0

    /**
     * The receiver is a row, whose orientation is orthogonal to this layout's, so this measures a
     * row's length along its own direction.
     */
    private fun LinearLayout.getMeasuredSize(): Int {
        return if (orientation == HORIZONTAL) measuredWidth else measuredHeight
    }

    private fun getOrthogonalOrientation(): Int {
        return if (orientation == HORIZONTAL) VERTICAL else HORIZONTAL
    }

    /**
     * Recursive. Each call either places elements[0] in currentLL or closes currentLL and starts a
     * new row. Depth grows with the element count.
     */
    private fun layOutElements(
            currentLL: LinearLayout?,
            elements: List<DataType>,
            size: Int
    ) {
        // Every row after the first gets primaryMargin on its leading edge: top when vertical,
        // left when horizontal.
        fun addRow(row: LinearLayout) {
            addView(row)
            if (childCount > 1) {
                row.layoutParams = (row.layoutParams as ViewGroup.MarginLayoutParams)
                        .apply {
                            if (orientation == VERTICAL) {
                                topMargin = primaryMargin
                            } else {
                                leftMargin = primaryMargin
                            }
                        }
            }
        }
        // No elements left, so the last row is attached only if it holds any views. An empty row
        // is dropped.
        if (elements.isEmpty()) {
            currentLL?.apply {
                if (childCount != 0) {
                    addRow(this)
                }
            }
            return
        }
        val view = createView()
        // We bind this early so that it will be measurable
        bind(view, elements[0])

        currentLL?.apply {
            addView(view)
            // Only views after the first in a row get secondaryMargin, so rows start flush.
            if (childCount > 1) {
                view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    if (this@MultiLinearLayout.orientation == VERTICAL) {
                        leftMargin = secondaryMargin
                    } else {
                        topMargin = secondaryMargin
                    }
                }
            }
            // This measures the whole linear layout, not just the new view
            measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            if (getMeasuredSize() <= size) {
                // It fit!
                layOutElements(this, elements.drop(1), size)
                return
            }
            // An element too large for any row still gets a row to itself. Otherwise every new row
            // would reject it and the recursion would never end.
            if (childCount == 1) {
                addRow(this)
                layOutElements(null, elements.drop(1), size)
                return
            }
            // The rejected view is discarded. The call at the end creates a fresh view for the
            // same element in a new row.
            removeView(view)
            // otherwise, it didnt fit.  This here is the done-or-move-up case
            addRow(this)
        }
        layOutElements(
                LinearLayout(context).apply {
                    orientation = getOrthogonalOrientation()
                },
                elements,
                size
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (dataIsStale) {
            dataIsStale = false
            removeAllViews()
            // For example, a vertical layout 300 px wide gets horizontal rows that wrap once a row
            // measures wider than 300 px.
            layOutElements(null, data, if (orientation == HORIZONTAL) b - t else r - l)
        }
        super.onLayout(changed, l, t, r, b)
    }

    fun setDataAndRefresh(data: List<DataType>) {
        // List equality: passing an equal list causes no relayout.
        if (this.data != data) {
            this.data = data
            dataIsStale = true
            requestLayout()
        }
    }

    /**
     * Creates a new view.  The view will be bound immediately after it is created, so don't worry
     * about putting stuff here if it's simpler to do that later
     */
    abstract fun createView(): ViewType

    /**
     * Binds the data to the created view.
     */
    abstract fun bind(view: ViewType, data: DataType)
}
