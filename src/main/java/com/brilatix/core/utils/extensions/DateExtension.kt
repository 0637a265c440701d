package com.brilatix.core.utils.extensions

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The date in this text in the given pattern (read as UTC when the pattern ends in a literal 'Z'), or null. */
fun String?.parseDate(pattern: String): Date? {
    this ?: return null
    return try {
        SimpleDateFormat(pattern, Locale.US).apply {
            if (pattern.endsWith("'Z'")) timeZone = TimeZone.getTimeZone("UTC")
        }.parse(this)
    } catch (e: ParseException) {
        null
    }
}

/** The time of day in the device locale's short form. */
fun Date.formatUITime(): String = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(this)
