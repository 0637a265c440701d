package com.dorralio.nxtenterprise.mvrx

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.withState
import com.dorralio.nxtenterprise.lsmodules.AppSession
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * A wrapped MvRx view model.
 *
 * @property state The state of the view model.
 */
abstract class MvRxViewModel<S : MvRxState>(
    initialState: S
) : BaseMvRxViewModel<S>(initialState = initialState, debugMode = false) {
    /**
     * An optional state listener, exposed for tests.
     */
    @VisibleForTesting
    var stateListener: ((S) -> Unit)? = null

    /**
     * The state of the view model.
     */
    val state: S
        get() = runState { this }

    /**
     * Suspends until the queued state reducers have run
     * and the current state has been delivered.
     */
    suspend fun advanceState() {
        // Completed from inside the queued block, so awaiting it waits for that block and any
        // reducers queued before it.
        val saveSate = CompletableDeferred<S>()
        withState { saveSate.complete(it) }
        // The result is discarded; only the suspension matters.
        saveSate.await()
    }

    /**
     * Collects this flow, reducing Loading and then each emitted value (as Success) into the state.
     *
     * @param stateReducer allows extracting data to a new state
     */
    suspend fun <T> Flow<T>.execute(
        stateReducer: S.(Async<T>) -> S,
    ) {
        // Reduced before collecting, so Loading is set even when the flow never emits; an empty
        // flow leaves the state as Loading.
        setState { stateReducer(Loading()) }
        // Each emitted value queues its own reducer, applied in emission order. An exception from
        // the flow propagates out of execute.
        collect { t: T -> setState { stateReducer(Success(t)) } }
    }

    /** Launch a coroutine within the [viewModelScope] with IO dispatcher. */
    fun launchIO(block: suspend () -> Unit): Job =
        viewModelScope.launch(context = AppSession.appDependencies.ioDispatcher) { block() }

    /** Launch a coroutine within the [viewModelScope] with MvRx state. */
    fun launchWithState(
        context: CoroutineContext = viewModelScope.coroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend (state: S) -> Unit
    ) =
        withState { state -> viewModelScope.launch(context, start) { block(state) } }

    /** Run a block of code that needs access to a particular state. */
    inline fun <R> runState(crossinline block: S.() -> R): R {
        // The top-level withState reads the current state synchronously rather than queuing, so
        // the state getter returns immediately.
        return withState(this) { block(it) }
    }
}
