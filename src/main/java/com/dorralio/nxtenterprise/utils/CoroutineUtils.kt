/*
 * Helpers for running suspend work on the app's dispatchers. ioContext and defaultContextOrMain
 * come from AppSession's dependencies, or fall back to the standard dispatchers. invokeCatching
 * turns ordinary exceptions into CoreResponse.Error values. toCoreResponse turns a Google Play
 * services Task into a CoreResponse. The launch helpers start coroutines on those contexts in a
 * scope-free, lifecycle or ViewModel form. Both context getters run again on every read, so each
 * call picks up whichever dispatcher is available at that moment.
 */
package com.dorralio.nxtenterprise.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.zensarix.reactive.launchCoroutine
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.lsmodules.AppSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Coroutine Context Providers
val ioContext: CoroutineContext
    get() {
        // If reading the session dependencies throws any Exception, Dispatchers.IO is used
        // instead, so callers never see the failure.
        return try {
            AppSession.appDependencies.ioDispatcher
        } catch (e: Exception) {
            Dispatchers.IO
        }
    }

val defaultContextOrMain: CoroutineContext
    get() {
        // The fallback here is Dispatchers.Main whenever reading the session's default context
        // throws.
        return try {
            AppSession.appDependencies.defaultCoroutineContext
        } catch (e: Exception) {
            Dispatchers.Main
        }
    }

//region Invoke safely

suspend fun <Output> (suspend () -> CoreResponse<Output>).invokeCatching() : CoreResponse<Output> {
    // Exception subclasses other than CancellationException become CoreResponse.Error. Cancellation
    // and other Throwables still propagate. The overloads below map exceptions for one to five inputs.
    return try {
        this()
    } catch (exception: CancellationException) {
        // This catch must stay before the generic Exception catch, because CancellationException
        // is an Exception subclass. Swapped, a cancelled caller would get an Error value and carry
        // on instead of stopping.
        throw exception
    } catch (exception: Exception) {
        CoreResponse.Error(exception)
    }
}

/** The same as the extension above, called as a plain function on [block]. */
@JvmName("invokeCatchingBlock")
suspend fun <Output> invokeCatching(block: suspend () -> CoreResponse<Output>): CoreResponse<Output> = block.invokeCatching()

suspend fun <Input, Output> (suspend (Input) -> CoreResponse<Output>).invokeCatching(input: Input): CoreResponse<Output> {
    return try {
        this(input)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        CoreResponse.Error(exception)
    }
}

suspend fun <Input1, Input2, Output> (suspend (Input1, Input2) -> CoreResponse<Output>).invokeCatching(input1: Input1, input2: Input2) : CoreResponse<Output> {
    return try {
        this(input1, input2)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        CoreResponse.Error(exception)
    }
}

suspend fun <Input1, Input2, Input3, Output> (suspend (Input1, Input2, Input3) -> CoreResponse<Output>).invokeCatching(input1: Input1, input2: Input2, input3: Input3) : CoreResponse<Output> {
    return try {
        this(input1, input2, input3)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        CoreResponse.Error(exception)
    }
}

suspend fun <Input1, Input2, Input3, Input4, Output> (suspend (Input1, Input2, Input3, Input4) -> CoreResponse<Output>).invokeCatching(input1: Input1, input2: Input2, input3: Input3, input4: Input4) : CoreResponse<Output> {
    return try {
        this(input1, input2, input3, input4)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        CoreResponse.Error(exception)
    }
}

suspend fun <Input1, Input2, Input3, Input4, Input5, Output> (suspend (Input1, Input2, Input3, Input4, Input5) -> CoreResponse<Output>).invokeCatching(input1: Input1, input2: Input2, input3: Input3, input4: Input4, input5: Input5) : CoreResponse<Output> {
    return try {
        this(input1, input2, input3, input4, input5)
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        CoreResponse.Error(exception)
    }
}

//endregion

//region Task to Result extensions

suspend fun <T> Task<T>.toCoreResponse(): CoreResponse<T> {
    // The first listener to fire completes the deferred. complete returns false on later calls, so
    // only one outcome is ever delivered.
    val deferredResult = CompletableDeferred<CoreResponse<T>>()

    addOnSuccessListener {
        deferredResult.complete(CoreResponse.Success(it))
    }

    addOnCanceledListener {
        // A cancelled task becomes an Error with code -1 rather than a thrown
        // CancellationException, so the awaiting coroutine itself keeps running.
        deferredResult.complete(CoreResponse.Error("Task was cancelled", -1))
    }

    addOnFailureListener {
        // The code is the ApiException status code when the failure is one, otherwise -1. A null
        // message becomes an empty string.
        deferredResult.complete(CoreResponse.Error(it.message ?: "", (it as? ApiException)?.statusCode ?: -1))
    }

    // The wait moves to ioContext, but awaiting suspends rather than blocking a thread.
    return withIoContext {
        deferredResult.await()
    }
}

//endregion

//region Using coroutine dispatchers

suspend fun <T> withIoContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(ioContext) { block() }
}

suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(defaultContextOrMain) { block() }
}

fun launchCoroutineOnMain(block: suspend CoroutineScope.() -> Unit) : Job {
    return launchCoroutine<Unit>(defaultContextOrMain, block)
}

fun launchCoroutineOnIO(block: suspend CoroutineScope.() -> Unit) : Job {
    return launchCoroutine<Unit>(ioContext, block)
}

//endregion

//region Using lifecycle dispatchers

fun LifecycleOwner.launchCoroutineOnMain(block: suspend CoroutineScope.() -> Unit) : Job {
    // lifecycleScope cancels this job when the owner's lifecycle is destroyed.
    return lifecycleScope.launch(defaultContextOrMain, block = block)
}

fun LifecycleOwner.launchCoroutineOnIO(block: suspend CoroutineScope.() -> Unit) : Job {
    return lifecycleScope.launch(ioContext, block = block)
}

//endregion

//region Using View Model dispatchers

fun ViewModel.launchCoroutineOnMain(block: suspend CoroutineScope.() -> Unit) : Job {
    // viewModelScope cancels this job when the ViewModel is cleared.
    return viewModelScope.launch(defaultContextOrMain, block = block)
}

fun ViewModel.launchCoroutineOnIO(block: suspend CoroutineScope.() -> Unit) : Job {
    return viewModelScope.launch(ioContext, block = block)
}

//endregion

//region Misc List operations

suspend fun <T,U> List<T>.mapAsync(scope: CoroutineScope, f: suspend (T)->U): List<U> {
    // Every async is started by map before any is awaited, so f runs concurrently for all
    // elements. Results keep input order, so [a, b] gives [f(a), f(b)], and an empty list gives an
    // empty list. If any call throws, awaitAll throws, and the failed child also cancels the scope
    // unless it is supervised.
    return map {
        scope.async {
            f(it)
        }
    }.awaitAll()
}

//endregion
