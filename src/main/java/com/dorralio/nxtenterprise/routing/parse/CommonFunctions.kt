package com.dorralio.nxtenterprise.routing.parse

import timber.log.Timber

/**
 * Null for an empty list or a null first element; ["a","b"] gives ("a", ["b"]).
 */
fun <T> List<T>.behead(): Pair<T, List<T>>? = this.getOrNull(0)?.run { this to drop(1) }

fun String.safeToInt(): Int? {
    return try {
        this.toInt()
    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Deep links have to be handled consistently across all usages.  One of the decisions is whether
 * query params (stuff after question marks in URLs) are treated the same or different than just
 * path params (normal slugs).  This treats them the same!
 */
fun String.splitUrl(): List<String> {
    // Only one leading and one trailing slash are removed.
    val trimming = removePrefix("zensarix://")
        .removePrefix("/") //General Android url syntax for deeplinks
        .removeSuffix("/") //Remove trailing slash so that the parsers don't need to handle empty Strings

    val splitPrefixAndParams = trimming.split("?")

    // "a?b?c" splits into three parts and is rejected here.
    if (splitPrefixAndParams.size > 2) {
        throw BadUrlException("Too many question marks in URL")
    }

    // "alerts/5?id=3&x" gives ["alerts","5","id","3"]; an empty URL gives one empty segment.
    val url = splitPrefixAndParams[0].split("/")

    return splitPrefixAndParams.getOrNull(1)
        ?.split("&")
        ?.map {
            // Parameters with zero or several '=' are logged and dropped without failing the URL.
            if (it.count { it == '=' } == 1) {
                it.split("=")
            } else {
                Timber.d("URL parsing Malformed query parameter: $it")
                listOf()
            }
        }
        ?.flatten()
        .orEmpty()
        .let { url + it }
}

/**
 * Null when the parse failed.
 */
inline fun <reified T> Pair<T, List<String>>?.value() = this?.first
