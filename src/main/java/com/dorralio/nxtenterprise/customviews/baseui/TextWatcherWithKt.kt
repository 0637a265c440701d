package com.dorralio.nxtenterprise.customviews.baseui

import android.text.Editable
import android.text.TextWatcher

// Creates a TextWatcher that passes the changed text to [f], or an empty string when the text is blank.
fun textWatcherWith(f: (String) -> Unit): TextWatcher {
    return object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        /**
         * Only this callback forwards text, once per edit; a null sequence is also passed on as an
         * empty string.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            f(if (s.isNullOrBlank()) "" else s.toString())
        }
    }
}
