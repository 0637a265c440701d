/*
 * formattingCode rewrites the field while it is typed, and validationCode then checks the same
 * text against CODE and shows errorText below it when the check fails. invitationCode returns that
 * text with its dashes.
 */
package com.brilatix.mobileaccess.modules.invitationcode.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brilatix.mobileaccess.R

/**
 * The invitation-code field: it groups what is typed as XXXX-XXXX-XXXX-XXXX (16 letters or digits) and
 * shows an error under the field when the code is not complete.
 */
class InvitationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val input: EditText
    private val error: TextView
    var errorText: String? = null

    init {
        orientation = VERTICAL
        // Inflated with attachToRoot true, so the children are added to this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_invitation_code, this, true)
        input = findViewById(R.id.invitationCodeInput)
        error = findViewById(R.id.invitationCodeError)
    }

    fun displayError(show: Boolean, font: Typeface?) {
        font?.let { error.typeface = it }
        // The text is refreshed from errorText on every call, even when hiding, and the font
        // changes only when one is given.
        error.text = errorText
        error.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Shows the error when the code is not 16 letters or digits, and says whether it did. */
    fun validationCode(font: Typeface?): Boolean {
        val invalid = !CODE.matches(input.text.toString())
        displayError(invalid, font)
        return invalid
    }

    fun formattingCode() {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                // Keeps letters and digits, cuts to 16, uppercases and joins groups of four:
                // typing "ab12cd3" gives "AB12-CD3".
                val formatted = s.filter { it.isLetterOrDigit() }.take(16).toString().uppercase().chunked(4).joinToString("-")
                // Replacing re-enters this method with the formatted text, which then equals s, so
                // the rewrite stops after one pass.
                if (formatted != s.toString()) {
                    s.replace(0, s.length, formatted)
                }
            }
        })
    }

    fun invitationCode(): String = input.text.toString()

    fun setInvitationCode(code: String) {
        input.setText(code)
    }

    companion object {
        /**
         * Matches four uppercase groups of four joined by dashes, e.g. "AB12-CD34-EF56-GH78".
         */
        private val CODE = Regex("[A-Z0-9]{4}(-[A-Z0-9]{4}){3}")
    }
}
