/*
 * Marker subtype of Subscriber; using wraps a lambda into an instance whose onChange forwards each
 * value to it.
 */
package com.zensarix.reactive

interface OneShotSubscriber<T> : Subscriber<T> {
    companion object {
        fun <T> using(onChange: (T) -> Unit): OneShotSubscriber<T> {
            return object : OneShotSubscriber<T> {
                override fun onChange(data: T) {
                    onChange(data)
                }
            }
        }
    }
}
