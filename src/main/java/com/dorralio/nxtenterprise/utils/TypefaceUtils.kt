package com.dorralio.nxtenterprise.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import java.util.regex.Pattern

/**
 * Essentially a transform function that takes a character sequence and applies tags & typefaces within it. This implementation is quite dumb, tags should not
 * be nested and index offsets are made which does not play nicely with threads.
 */
fun CharSequence.applyTagsToTypeface(tagContent: String, typeface: Typeface): SpannableStringBuilder {
    var spannableStringBuilder = SpannableStringBuilder(this)

    // The matcher scans the unmodified text, so its indexes ignore earlier deletions; the lazy .*?
    // ends each match at the first closing tag, and '.' does not cross line breaks.
    val compiledPattern = Pattern.compile("<$tagContent>.*?</$tagContent>").matcher(this)

    // Example: tagContent "b" gives 3 + 4 = 7 chars removed per match, so the second match shifts
    // left by 7 and the third by 14.
    val tagAddLength = ("<$tagContent>".length + "</$tagContent>".length)

    var currentTagOffset = 0

    while (compiledPattern.find())  {
        // When tags are replaced with "", the clearing operations result in start and end indexes being inaccurate when more tags are found. We keep track
        // of how many tags have been cleared and offset indexes properly using the offset

        spannableStringBuilder.setSpan(
            LsTypefaceSpan(typeface),
            compiledPattern.start() - (tagAddLength * currentTagOffset),
            compiledPattern.end() - (tagAddLength * currentTagOffset),
            0
        )

        // The closing tag goes first so the opening tag's start index stays valid; the span set
        // across both tags shrinks to the inner text.
        spannableStringBuilder = spannableStringBuilder.replace(
            compiledPattern.end() - (tagAddLength * currentTagOffset) - "</$tagContent>".length,
            compiledPattern.end() - (tagAddLength * currentTagOffset),
            ""
        )

        spannableStringBuilder = spannableStringBuilder.replace(
            compiledPattern.start() - (tagAddLength * currentTagOffset),
            compiledPattern.start() - (tagAddLength * currentTagOffset) + "<$tagContent>".length,
            ""
        )

        currentTagOffset += 1
    }

    return spannableStringBuilder
}
