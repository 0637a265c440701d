/*
 * Styles a TextView from the shared LsStyles text styles on construction, and can set text cut
 * down word by word to fit a width and line count, with a suffix appended.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.dorralio.nxtenterprise.lsstyles.LsStyles

/**
 * This class can be used to quickly style up a textview to the LS TextStyles spec
 */
open class LsTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        init()
    }


    // Drops trailing whitespace, then the last word, then the whitespace before it
    private fun dropWord(word: String?): String? {
        // For example "one two three " becomes "one two", and a single word becomes empty.
        return if (word.isNullOrEmpty())
            null
        else
            word.trimEnd().dropLastWhile { !it.isWhitespace() }.trimEnd()
    }

    @VisibleForTesting
    private fun isTextTooLarge(text: String?, maxWidth: Int): Boolean {
        // Measures with the view's current paint as one unwrapped line, in pixels.
        return paint.measureText(text ?: "") > maxWidth
    }

    fun init() {
        LsStyles.textStyles.apply {
            setTextColor(whiteTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            typeface = avenir(context)
        }
    }

    fun setFontSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    @SuppressLint("SetTextI18n")
    fun setTextTruncating(textToTruncate: String, linesToShow: Int, trueWidth: Int, suffix: String = "...") {
        var text: String? = textToTruncate
        // Lines are treated as one long row: trueWidth 300 and 2 lines allow 600 px, ignoring
        // where wrapping would break.
        val maxWidth = trueWidth * linesToShow

        if (!isTextTooLarge(text, maxWidth)) {
            this.text = text
            return
        }

        // Drops whole words until text plus suffix fits; if every word goes, the loop stops on
        // blank text and only the suffix is shown.
        while (isTextTooLarge("$text$suffix", maxWidth) && !text.isNullOrBlank()) {
            text = dropWord(text) ?: ""
        }

        this.text = "$text$suffix"
    }
}
