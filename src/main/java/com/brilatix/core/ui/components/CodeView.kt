package com.brilatix.core.ui.components

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/**
 * The entry of an e-mailed code: [length] digits. The listener hears whether every digit is filled after each change.
 */
class CodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val length: Int = 4
) : AppCompatEditText(context, attrs) {

    private var codeFilledListener: ((Boolean) -> Unit)? = null

    /** The digits typed so far. */
    val code: String
        get() = text?.toString().orEmpty()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(length))
        gravity = Gravity.CENTER
        letterSpacing = 0.5f
        doAfterTextChanged { codeFilledListener?.invoke(code.length == length) }
    }

    fun setCodeFilledListener(listener: (Boolean) -> Unit) {
        codeFilledListener = listener
    }
}
