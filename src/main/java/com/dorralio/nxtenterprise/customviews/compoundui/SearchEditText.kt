/*
 * A FrameLayout holding one single-line LsEditText built in code, with Search as its keyboard
 * action. Its text watcher and editor-action listener forward to replaceable lambdas that are
 * no-ops until set. The text property and setText/setHint pass straight through to that edit text.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsEditText

/**
 * A one-line search field: an [LsEditText] (id search_bar_edit_text) whose text changes and search
 * action are reported to the listeners set here.
 */
class SearchEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val editText = LsEditText(context).apply {
        // The fixed id lets the inner edit text be found by id.
        id = R.id.search_bar_edit_text
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    private var onTextChanged: (String) -> Unit = {}
    private var onSearchClicked: () -> Unit = {}

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, including setText from code, and passes "" for null text.
                onTextChanged(s?.toString().orEmpty())
            }
        })
        editText.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) onSearchClicked() }
        }
    }

    val text: String
        get() = editText.text?.toString().orEmpty()

    fun setText(value: String) {
        editText.setText(value)
    }

    fun setHint(@StringRes hint: Int) {
        editText.setHint(hint)
    }

    fun setOnTextChanged(listener: (String) -> Unit) {
        onTextChanged = listener
    }

    fun setOnSearchClicked(listener: () -> Unit) {
        onSearchClicked = listener
    }

    override fun clearFocus() {
        // The child's focus is dropped first, since focus sits on the edit text and not on this
        // frame.
        editText.clearFocus()
        super.clearFocus()
    }
}
