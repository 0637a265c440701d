package com.zensarix.reactive

/**
 * You CANNOT push data into the signal. Instead, you can merely issue a signal to your
 * registered subscriber.
 */
class Signal {
    /**
     * Serialization skips the lambda.
     */
    @Transient
    private var subscriber = {}

    fun send() {
        subscriber.invoke()
    }

    /**
     * Only one subscriber is held; a new one replaces the old.
     */
    fun subscribeWith(f: () -> Unit) {
        subscriber = f
    }

    fun unsubscribeAll() {
        // Resets to a no-op, so send() never needs a null check.
        subscriber = {}
    }
}
