package com.dorralio.nxtenterprise.network

/**
 * Passes each item on to [save].
 */
private class SaveAfterApply<T>(private val save: suspend (T) -> Unit) {
    /**
     * Suspends until save returns; an exception from save reaches the caller.
     */
    suspend operator fun invoke(item: T) {
        save(item)
    }
}
