/*
 * Draws a rounded text button whose look is driven by one of three states. setState stores the
 * state and rebuilds the label's background, font, size and text colour, and the visibility of the
 * check mark and its spacer. Every style setter stores its value and then calls setState with the
 * current state, so the change shows at once. Until setState is first called, the label keeps the
 * layout's own appearance.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.accessibility.ViewAccessibilityData
import com.dorralio.nxtenterprise.accessibility.applyAccessibilityData
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import kotlinx.android.synthetic.main.label_row.view.*

class LsRoundedButtonText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Each state is a class rather than an object, so every use builds a new instance and
    // instances compare by identity.
    sealed class State {
        class NotSelected : State()
        class SelectedAction(val displayCheck: Boolean) : State()
        class CancelAction : State()
    }

    // Holds the state last passed to setState, which the setters reuse to redraw; it starts as
    // NotSelected.
    private var state: State = State.NotSelected()
    private var colorWhenSelected = LsStyles.colors.lightBackground
    private var fontColorWhenNotSelected = LsStyles.colors.darkGrey
    private var font: Typeface = LsStyles.textStyles.avenirBlack(context)
    private var fontSize = 16F


    fun setFont(font: Typeface) {
        this.font = font
        setState(state)
    }

    // Only the NotSelected branch reads this value; the other states use colorWhenSelected or a
    // fixed LsStyles colour.
    fun setFontColorWhenNotSelected(color: Int) {
        fontColorWhenNotSelected = color
        setState(state)
    }

    fun setFontSize(size: Float) {
        fontSize = size
        setState(state)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.label_row, this)
        label_text.applyAccessibilityData(ViewAccessibilityData.invisible)
    }

    fun setState(state: State) {
        this.state = state

        label_text.typeface = font
        if (state is State.SelectedAction) {
            // Two identical gradient colours give a solid fill.
            label_text.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR, intArrayOf(
                    LsStyles.colors.blastoiseEnd,
                    LsStyles.colors.blastoiseEnd
                )
            ).apply {
                // The eight values are the x and y radius of each corner, starting top-left and
                // going clockwise.
                cornerRadii = floatArrayOf(
                    100F, 100F,
                    100F, 100F,
                    100F, 100F,
                    100F, 100F
                )
            }
            label_text.setFontSize(fontSize)
            label_text.setTextColor(colorWhenSelected)

            if (state.displayCheck) {
                check_for_label_selected.visibility = View.VISIBLE
                spacer.visibility = View.VISIBLE
            } else {
                check_for_label_selected.visibility = View.GONE
                spacer.visibility = View.GONE
            }
        } else if (state is State.NotSelected) {
            // The drawable from white() gets a stroke in blastoiseEnd, with the
            // rounded_button_boarder dimension cut from float pixels to Int, and a corner radius
            // of 50 instead of 100.
            label_text.background = LsStyles.colors.white().apply {
                setStroke(
                    label_text.context.resources.getDimension(R.dimen.rounded_button_boarder).toInt(),
                    LsStyles.colors.blastoiseEnd
                )
                cornerRadii = floatArrayOf(
                    50F, 50F,
                    50F, 50F,
                    50F, 50F,
                    50F, 50F
                )
            }
            label_text.setFontSize(fontSize)
            label_text.setTextColor(fontColorWhenNotSelected)
            check_for_label_selected.visibility = View.GONE
            spacer.visibility = View.GONE

        } else if (state is State.CancelAction) {
            label_text.background = GradientDrawable(
                GradientDrawable.Orientation.TL_BR, intArrayOf(
                    LsStyles.colors.stateThreeButtonBackgroundColor,
                    LsStyles.colors.stateThreeButtonBackgroundColor
                )
            ).apply {
                cornerRadii = floatArrayOf(
                    100F, 100F,
                    100F, 100F,
                    100F, 100F,
                    100F, 100F
                )
            }
            label_text.setFontSize(fontSize)
            label_text.setTextColor(LsStyles.colors.stateThreeButtonTextColor)
            // Overrides the font applied above, so setFont has no visible effect while in
            // CancelAction.
            label_text.typeface = LsStyles.textStyles.avenirHeavy(label_text.context)
            check_for_label_selected.visibility = View.GONE
            spacer.visibility = View.GONE
        }
    }

    // Only the SelectedAction branch reads colorWhenSelected, so in other states this just stores
    // the colour for later.
    fun setTextColorWhenSelected(color: Int) {
        colorWhenSelected = color
        setState(state)
    }

    fun setText(text: String) {
        label_text.text = text
    }
}
