/*
 * A compound row that passes R.layout.ls_toggle_text_reversed to ViewWithLayout and pairs an
 * LsToggle with a text view. A tap anywhere on the row is forwarded to the toggle, and the text
 * setters look the text view up by id on each call.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.os.Build
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsToggle
import com.dorralio.nxtenterprise.customviews.baseui.ViewWithLayout

class LsToggleTextReversed @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ViewWithLayout(R.layout.ls_toggle_text_reversed, context, attrs, defStyleAttr) {
    init {
        setOnClickListener {
            // callOnClick runs the toggle's own click listener, so tapping the row acts like
            // tapping the toggle.
            toggle.callOnClick()
        }
    }

    val toggle: LsToggle
        get() = findViewById(R.id.ls_toggle_text_toggle)

    fun setText(text: String) {
        findViewById<AppCompatTextView>(R.id.ls_reversed_toggle_text_textview).text = text
    }

    /**
     * TextView.setTextAppearance(int) exists only from API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun setTextAppearance(@StyleRes textAppearance: Int) {
        findViewById<AppCompatTextView>(R.id.ls_reversed_toggle_text_textview).setTextAppearance(textAppearance)
    }

    fun setTextColor(@ColorInt color: Int) {
        findViewById<AppCompatTextView>(R.id.ls_reversed_toggle_text_textview).setTextColor(color)
    }
}
