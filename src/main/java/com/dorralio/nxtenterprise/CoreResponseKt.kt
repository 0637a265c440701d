/*
 * Combines lists of responses: sequence gives all data in order or the first Error, and
 * filterAndUnwrap keeps only Success data.
 */
package com.dorralio.nxtenterprise

fun <T> List<CoreResponse<T>>.sequence(): CoreResponse<List<T>> {
    if (isEmpty()) {
        return CoreResponse.Success(emptyList())
    }
    return first().flatMap { t ->
        return@flatMap drop(1).sequence().map { listOf(t) + it }
    }
}

fun <T> List<CoreResponse<T>>.filterAndUnwrap(): List<T> {
    return filterIsInstance<CoreResponse.Success<T>>().map { it.data }
}
