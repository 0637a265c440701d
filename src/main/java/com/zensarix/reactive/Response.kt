/*
 * Result that is either a success holding data or a failure holding an Error; flatMap chains only
 * successes and passes a failure's error through.
 */
package com.zensarix.reactive

sealed class Response<T> {
    class Success<T>(val data: T) : Response<T>() {

    }
    class Failure<T>(val error: Error) : Response<T>() {

    }

    fun <S> flatMap(f: (T) -> Response<S>): Response<S> {
        return when (this) {
            is Response.Success<T> -> {
                f(this.data)
            }
            is Response.Failure<T> -> {
                Response.Failure(this.error)
            }
        }
    }
}
