package com.brilatix.core.data.repository.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers presenters run their coroutines on.
 */
interface DispatchersProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}
