/*
 * String helpers for shortening text and locating substrings.
 */
package com.zensarix.reactive

/**
 * For a 12-character string with maxLength 10, this keeps the first 7 characters and adds "...".
 * maxLength must be at least the ellipsis length, because take rejects a negative count.
 */
fun CharSequence.ellipsize(maxLength: Int, ellipsisString: String = "...") = if (length <= maxLength) this.toString() else "${take(maxLength - ellipsisString.length)}$ellipsisString"

fun String.getStartAndEndIndicesOfSubstring(substring: String): List<Pair<Int, Int>> {
    val splits = split(substring)
    // In "abcab" with "ab", the splits are ["", "c", ""], giving the pairs (0,2) and (3,5). Each
    // end is exclusive.
    val range = 1 until splits.size
    return range.map { index ->
        // length of all preceding pieces plus the separators between them
        val start = splits.take(index).fold(0) { i, str -> i + str.length } + (index - 1) * substring.length
        val end = start + substring.length
        start to end
    }
}
