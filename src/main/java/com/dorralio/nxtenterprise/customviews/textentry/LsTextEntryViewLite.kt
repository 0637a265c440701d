/*
 * Inflates the lite text entry layout into this frame, paints its root and divider, labels the
 * cancel and save buttons, and routes their clicks to the callback properties the owner assigns.
 * Text and keyboard-close handling pass through to the inner edit text, so the edit text stays the
 * single source of the current input.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsButton
import com.dorralio.nxtenterprise.customviews.baseui.LsEditText
import com.dorralio.nxtenterprise.lsstyles.LsStyles

// Lightweight version of the text entry view.
class LsTextEntryViewLite @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    fun requestTextEntryFocus() {
        findViewById<LsEditText>(R.id.edit_text).requestFocus()
    }

    /**
     * Not called by init, so the buttons keep their default theme until the owner calls this;
     * cancel gets Accent and save gets Primary.
     */
    fun setButtonThemes() {
        findViewById<LsButton>(R.id.cancel_button).theme = LsButton.Theme.Accent
        findViewById<LsButton>(R.id.save_button).theme = LsButton.Theme.Primary
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.text_entry_view_lite, this, true)

        findViewById<LinearLayout>(R.id.text_entry_root).setBackgroundColor(Color.WHITE)

        // The lambda reads onCancelClicked only at click time, so assigning the property after
        // construction takes effect.
        findViewById<LsButton>(R.id.cancel_button).setOnClickListener { onCancelClicked() }
        findViewById<LsButton>(R.id.cancel_button).setTextResource(R.string.cancel)

        findViewById<LsButton>(R.id.save_button).setOnClickListener { onSaveClicked() }
        findViewById<LsButton>(R.id.save_button).setTextResource(R.string.save)

        findViewById<FrameLayout>(R.id.divider).setBackgroundColor(LsStyles.colors.textEntryLiteDivider)
    }

    // Reads always come from the edit text; writes are also kept in the backing field.
    var text: String = ""
        get() = findViewById<LsEditText>(R.id.edit_text).text.toString()
        set(value) {
            // The getter never reads this field, so a user's later typing is what text returns,
            // not the last value set.
            field = value
            findViewById<LsEditText>(R.id.edit_text).setText(value)
        }

    /**
     * The initial empty lambda is stored without running the setter, so the edit text's own
     * handler stays untouched until this is assigned.
     */
    var onKeyboardClose: () -> Unit = {}
        set(value) {
            field = value
            findViewById<LsEditText>(R.id.edit_text).onKeyboardClose = value
        }

    var onSaveClicked: () -> Unit = {}
    var onCancelClicked: () -> Unit = {}
}
