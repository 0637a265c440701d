/*
 * Holds a nullable value and notifies every subscriber on each assignment. Subscribing replays the
 * current value only when it is non-null. One-shot subscribers are dropped after their first
 * delivery, whether that delivery comes from a push or from subscribing.
 */
package com.zensarix.reactive

class NullableSubject<T> {
    var data: T? = null
        set(value) {
            field = value
            // A copy is iterated so that unsubscribing during the loop is allowed. Every
            // assignment notifies, even when the value is null or unchanged.
            subscribers.toMutableList().forEach {
                it.onChange(value)
                if (it is OneShotNullableSubscriber) {
                    unsubscribe(it)
                }
            }
        }

    private val subscribers = arrayListOf<NullableSubscriber<T>>()

    /**
     * The given callback becomes a permanent subscriber; since data starts as null, it receives
     * nothing until the first push.
     */
    constructor(f: ((T?) -> Unit)? = null) {
        f?.let {
            subscribeWith(f)
        }
    }

    /**
     * Subscribers are notified with null.
     */
    fun clear() {
        data = null
    }

    fun push(data: T?) {
        this.data = data
    }

    fun subscribe(subscriber: NullableSubscriber<T>): NullableSubscriber<T> {
        subscribers.add(subscriber)
        data?.let {
            subscriber.onChange(it)
            // One-shot subscribers are removed here after this immediate delivery, or otherwise after their first change.
            if (subscriber is OneShotNullableSubscriber) {
                unsubscribe(subscriber)
            }
        }
        return subscriber
    }

    fun subscribeOnceWith(f: (T?) -> Unit): NullableSubscriber<T> {
        return subscribe(OneShotNullableSubscriber.using(f))
    }

    fun subscribeWith(f: (T?) -> Unit): NullableSubscriber<T> {
        return subscribe(NullableSubscriber.using(f))
    }

    fun unsubscribe(subscriber: NullableSubscriber<T>) {
        subscribers.remove(subscriber)
    }

    fun unsubscribeAll() {
        subscribers.clear()
    }
}
