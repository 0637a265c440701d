package com.dorralio.nxtenterprise.network

/**
 * Passes each item on to [save].
 */
private class SaveAfterLet<T>(private val save: suspend (T?) -> Unit) {
    /**
     * Null items reach save as well; nothing is filtered out.
     */
    suspend operator fun invoke(item: T?) {
        save(item)
    }
}
