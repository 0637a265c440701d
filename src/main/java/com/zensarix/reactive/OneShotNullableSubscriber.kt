/*
 * Marker subtype of the nullable subscriber that NullableSubject unsubscribes after one delivered
 * change; using wraps a lambda as one.
 */
package com.zensarix.reactive

interface OneShotNullableSubscriber<T> : NullableSubscriber<T> {
    companion object {
        fun <T> using(onChange: (T?) -> Unit): OneShotNullableSubscriber<T> {
            return object : OneShotNullableSubscriber<T> {
                override fun onChange(data: T?) {
                    onChange(data)
                }
            }
        }
    }
}
