package com.dorralio.nxtenterprise.utils

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.transformWhile

/**
 * Only upstream exceptions are caught. The error is emitted as a Fail, and the flow then completes
 * normally instead of failing.
 */
fun <T> Flow<Async<T>>.exceptionsToFails() = catch { emit(Fail(it)) }

/**
 * A Fail value is thrown as its error, so a later catch or retry can handle it.
 */
fun <T> Flow<Async<T>>.failsToExceptions() = map { if (it is Fail) throw it.error else it }

/**
 * Fails become exceptions so that retry re-collects the upstream, waiting intervalMs before each
 * new attempt. With retries = 3 the upstream runs at most 4 times. The final error comes back as a
 * Fail value.
 */
fun <T> Flow<Async<T>>.retry(retries: Long, intervalMs: Long) =
    this.failsToExceptions()
        .retry(retries = retries) { delay(intervalMs); true }
        .exceptionsToFails()

/**
 * Emits each element of the receiver [Flow] as long as the test `pred` returns true for it.
 * The first element for which `pred` returns false is still emitted, then the transformed
 * [Flow] is completed.
 *
 *     flowOf(1,2,3).takeUntil { it < 3 } // [1,2,3]
 *     flowOf(1,2,3).takeUntil { it < 2 } // [1,2]
 */
fun <T> Flow<T>.takeUntil(pred: (T) -> Boolean) = transformWhile { val keep = pred(it); emit(it); keep }

/**
 * Collects the receiver [Flow] into a list, performing a `sideEffect` for each element as it is
 * collected.
 *
 *     var acc: Int = 0
 *     flowOf(1,2,3).toListWithSideEffect { acc += it } // acc = 6
 */
suspend fun <T> Flow<T>.toListWithSideEffect(sideEffect: (T) -> Unit) =
    mutableListOf<T>().also { collect { t: T -> sideEffect(t); it.add(t) } }
