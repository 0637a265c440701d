/*
 * Listener for nullable values; using adapts a plain lambda into a subscriber whose onChange
 * forwards each value to it.
 */
package com.zensarix.reactive

interface NullableSubscriber<T> {
    fun onChange(data: T?)

    companion object {
        fun <T> using(onChange: (T?) -> Unit): NullableSubscriber<T> {
            return object : NullableSubscriber<T> {
                override fun onChange(data: T?) {
                    onChange(data)
                }
            }
        }
    }
}
