/*
 * Pairs a text label with an LsToggle from an inflated layout, with setters for the label's style,
 * colour and text and a getter for the toggle.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsToggle
import com.dorralio.nxtenterprise.lsstyles.NewTextStyle
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import com.dorralio.nxtenterprise.lsstyles.color.NewLsColor
import kotlinx.android.synthetic.main.ls_toggle_text.view.*

class LsToggleText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        init()
    }

    private fun init() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ls_toggle_text, this, true)
    }

    fun setTextStyle(textStyle: NewTextStyle) {
        ls_reversed_toggle_text_textview.applyStyle(textStyle)
    }

    fun setTextColor(color: NewLsColor) {
        // The NewLsColor is invoked to resolve the colour value that is passed to setTextColor.
        ls_reversed_toggle_text_textview.setTextColor(color())
    }

    fun setText(text: String) {
        ls_reversed_toggle_text_textview.text = text
    }

    fun getToggle(): LsToggle {
        // Looks the toggle up by id on every call instead of caching it; the result is typed as
        // LsToggle, so the layout view with that id must be one.
        return findViewById(R.id.ls_toggle_text_toggle)
    }
}
