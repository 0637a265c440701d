package com.zensarix.reactive

/**
 * A Subject that only cares about data that is pushed AFTER a subscription begins. Subscription
 * events will NOT notify the subscriber.
 */
open class FutureSubject<T>(f: ((T) -> Unit)? = null) : Subject<T>(f) {
    /**
     * With false, subscribing does not deliver the value already held.
     */
    override fun notifyOnSubscribe() = false
}
