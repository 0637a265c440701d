/*
 * Declares a single-callback listener; using wraps a plain lambda as one, so callers need no
 * object expression.
 */
package com.zensarix.reactive

interface Subscriber<in T> {
    fun onChange(data: T)

    companion object {
        fun <T> using(onChange: (T) -> Unit) = object : Subscriber<T> {
            override fun onChange(data: T) {
                onChange(data)
            }
        }
    }
}
