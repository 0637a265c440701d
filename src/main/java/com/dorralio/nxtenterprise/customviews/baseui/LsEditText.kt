/*
 * An AppCompatEditText that turns framework callbacks into plain lambdas. One TextWatcher added at
 * construction feeds the text-change and started-typing listeners, the context-menu hook reports
 * pastes, and the pre-IME key hook reports Back. Each listener starts as a no-op, and setting one
 * replaces the one before.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The library's edit text: [onKeyboardClose] runs when Back closes the soft keyboard while it has
 * focus; listeners hear of each text change, of typing into an empty field and of a paste.
 */
open class LsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var onKeyboardClose: () -> Unit = {}

    private var onTextChanged: (String) -> Unit = {}
    private var onStartedTyping: () -> Unit = {}
    private var onTextPasted: () -> Unit = {}

    init {
        addTextChangedListener(object : TextWatcher {
            // Records whether the field was empty before each edit so afterTextChanged can spot an
            // empty-to-non-empty change; typing "a" into "" fires onStartedTyping, and typing "b"
            // after it does not.
            private var wasEmpty = true
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                wasEmpty = s.isNullOrEmpty()
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (wasEmpty && !s.isNullOrEmpty()) onStartedTyping()
                // Runs after onStartedTyping on every change, clears included, and passes "" for
                // null text.
                onTextChanged(s?.toString().orEmpty())
            }
        })
    }

    fun setOnTextChanged(listener: (String) -> Unit) {
        onTextChanged = listener
    }

    fun setOnStartedTyping(listener: () -> Unit) {
        onStartedTyping = listener
    }

    fun setOnTextPasted(listener: () -> Unit) {
        onTextPasted = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean =
        super.onTextContextMenuItem(id).also { if (id == android.R.id.paste) onTextPasted() }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up of Back triggers it, so one press calls onKeyboardClose once; the event
        // still goes to super and is not consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            onKeyboardClose()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
