/*
 * Wraps suspend request functions so that storage reads, network calls and saves become MvRx Async
 * flows, MultiSubject pushes or plain CoreResponse results. Each flow builder emits Loading first,
 * and those given storage then emit Loading carrying cached data when it is non-null. They end
 * with one Success or Fail, and save runs just before a Success is emitted. The paginated builder
 * feeds an endless stream of page indices into the incremental builder, which forwards only the
 * last network response. The higher-order helpers combine storage, network and save lambdas into a
 * new suspend (I) -> CoreResponse<O> for callers to invoke later.
 */
package com.dorralio.nxtenterprise.network

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.LsBackoffPolicy
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.utils.PaginatedResponse
import com.dorralio.nxtenterprise.utils.PaginationRequest
import com.dorralio.nxtenterprise.utils.invokeCatching
import com.dorralio.nxtenterprise.utils.launchCoroutineOnIO
import com.dorralio.nxtenterprise.utils.takeUntil
import com.dorralio.nxtenterprise.utils.withIoContext
import com.zensarix.reactive.MultiSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

/**
 * Default page size for flowRetrieveGetAndUpdatePaginated when the caller passes no itemsPerPage.
 */
const val DEFAULT_ITEMS_PER_PAGE = 50

/**
 * Retries a failed request following the given backoff policy
 */
fun <I, O> (suspend (I) -> CoreResponse<O>).applyBackoff(
    backoffPolicy: LsBackoffPolicy = AppSession.appDependencies.defaultBackoffPolicy
): suspend (I) -> CoreResponse<O> {
    // Each retry wraps the request again with the policy returned by next(). If next() gives p1,
    // then p2, then null, the request runs three times with two delays and returns the third
    // Error.
    return { input ->
        val response = invoke(input)
        when(response) {
            is CoreResponse.Error -> {
                when(val next = backoffPolicy.next()) {
                    null -> response
                    else -> {
                        // The delay is the first entry of the current policy, taken before moving
                        // on to the next policy.
                        delay(backoffPolicy.delays[0])
                        applyBackoff(next).invoke(input)
                    }
                }
            }
            is CoreResponse.Success -> {
                response
            }
        }
    }
}

/**
 * Helper api for fetching data from network and updating app state
 */
fun <T> flowGetAndSave(get: suspend () -> CoreResponse<T>, save: (suspend (value: T) -> Unit)): Flow<Async<T>> = flow {
    emit(Loading())

    // save runs only on Success, so storage is left untouched when the request errors.
    val result = invokeCatching(get)

    val response = when (result) {
        is CoreResponse.Success -> {
            save(result.data)
            Success(result.data)
        }
        is CoreResponse.Error -> {
            result.toMvrxFail()
        }
    }
    emit(response)
}

fun <T> flowRetrieveGetAndUpdate(
    getFromStorage: suspend () -> T?,
    save: (suspend (value: T) -> Unit),
    getFromNetwork: suspend () -> CoreResponse<T>
): Flow<Async<T>> = flow {
    emit(Loading())

    val cached = getFromStorage()
    if (cached != null) {
        emit(Loading(cached))
    }

    // toAsync saves the network data before building the Success that is emitted last.
    val response = invokeCatching(getFromNetwork).toAsync(save)
    emit(response)
}

fun <T> flowRetrieveGetAndUpdateIncremental(
    getFromStorage: suspend () -> T?,
    save: (suspend (value: T) -> Unit),
    getFromNetworkIncremental: Flow<CoreResponse<T>>
): Flow<Async<T>> = flow {
    // Holds only the most recent network response, so intermediate values are never emitted or
    // saved.
    var previous: CoreResponse<T>? = null

    emit(Loading())

    val cached = getFromStorage()
    if (cached != null) {
        emit(Loading(cached))
    }

    // If the network flow ends by throwing, callers see Fail with that throwable and nothing is
    // saved. If it completes normally without emitting anything, previous stays null and no final
    // state follows the Loading states.
    getFromNetworkIncremental.onCompletion {
        when (it) {
            null -> {
                // do nothing
            }
            else -> {
                emit(Fail(it))
                return@onCompletion // Return to not emit below
            }
        }
        // Emit the final element once the network flow has completed
        previous?.toAsync(save)?.let { r -> emit(r) }
    }.collect {
        // Keep the latest response so it can be emitted on completion
        previous = it
    }
}

fun <T: PaginatedResponse, U> flowRetrieveGetAndUpdatePaginated(
    getFromStorage: suspend () -> U?,
    save: (suspend (value: U) -> Unit),
    getFromNetwork: suspend (PaginationRequest) -> CoreResponse<T>,
    getDataFromResponse: ((T) -> U),
    itemsPerPage: Int = DEFAULT_ITEMS_PER_PAGE,
): Flow<Async<U>> {
    // The page indices 0, 1, 2 and so on never end by themselves, so this flow finishes only when
    // takeUntil stops it; only the last value from pageData reaches callers.
    val incomingFlow = generateSequence(0, { it + 1 })
        .asFlow()
        .pageResponses(
        getFromNetwork = getFromNetwork,
        itemsPerPage = itemsPerPage
    ).takeUntil(pred = HasMoreItemsPredicate)
        .pageData(getData = getDataFromResponse)

    return flowRetrieveGetAndUpdateIncremental(getFromStorage, save, incomingFlow)
}

fun <T> getAsSubjectFromStorageOrNetworkAndUpdateStorage(
    getFromStorage: suspend () -> T?,
    save: suspend (T?) -> Unit,
    getFromNetwork: suspend () -> CoreResponse<T>
): MultiSubject<CoreResponse<T>> {
    val subject = MultiSubject<CoreResponse<T>>()

    // The subject is returned at once while the storage and network work runs in a launched
    // coroutine.
    launchCoroutineOnIO(subjectUpdater(getFromStorage, subject, getFromNetwork, save))

    return subject
}

suspend fun <T> getFromStorageOrNetworkAndUpdateStorage(
    getFromStorage: suspend () -> T?,
    save: suspend (T?) -> Unit,
    getFromNetwork: suspend () -> CoreResponse<T>
): CoreResponse<T> = withIoContext {
    storageOrNetworkBlock(getFromStorage, getFromNetwork, save)
}

/**
 * Returns a storage success, otherwise a network response, replaced by the save result if save is specified
 */
fun <I, O> getFromStorageOrRequestAndSave(
    network: suspend (I) -> CoreResponse<O>,
    storage: (suspend (I) -> CoreResponse<O>?)? = null,
    save: (suspend (O?) -> CoreResponse<O>?)? = null
): suspend (I) -> CoreResponse<O> {
    // A storage Error and a null storage result both fall through to the network.
    return { i ->
        when (val s = storage?.invoke(i)) {
            is CoreResponse.Success -> CoreResponse.Success(s.data)
            else -> {
                // Any non-success network response becomes a generic Error, so its original
                // details are dropped. A null returned from save also falls back to Success with
                // the network data.
                when (val n = network(i)) {
                    is CoreResponse.Success -> save?.invoke(n.data) ?: CoreResponse.Success(n.data)
                    else -> CoreResponse.Error("Network failed")
                }
            }
        }
    }
}

/**
 * Returns a storage response or network response
 */
fun <I, O> read(
    storage: (suspend (I) -> CoreResponse<O>?)? = null,
    network: (suspend (I) -> CoreResponse<O>?)? = null
): suspend (I) -> CoreResponse<O> {
    // Unlike the other helpers, a network Error is returned unchanged here. An Error is built only
    // when network is absent or returns null.
    return { i ->
        when (val s = storage?.invoke(i)) {
            is CoreResponse.Success -> s
            else -> network?.invoke(i) ?: CoreResponse.Error("No Network or successful storage")
        }
    }
}

/**
 * Returns a network success/error response
 */
fun <I, O> requestAndSaveDataOrFail(
    network: suspend (I) -> CoreResponse<O>,
    save: ((O?) -> CoreResponse<O>?)? = null
): suspend (I) -> CoreResponse<O> {
    // The save is not suspending here; a null save, or a null from it, yields Success with the
    // network data.
    return { i ->
        when (val n = network(i)) {
            is CoreResponse.Success -> save?.invoke(n.data) ?: CoreResponse.Success(n.data)
            else -> CoreResponse.Error("Network failed")
        }
    }
}

suspend fun <T> CoreResponse<T>.toAsync(onSuccess: suspend (value: T) -> Unit): Async<T> {
    return when (this) {
        is CoreResponse.Success -> {
            onSuccess(this.data)
            Success(this.data)
        }
        is CoreResponse.Error -> {
            this.toMvrxFail()
        }
    }
}

private fun <T> subjectUpdater(
    getFromStorage: suspend () -> T?,
    subject: MultiSubject<CoreResponse<T>>,
    getFromNetwork: suspend () -> CoreResponse<T>,
    save: suspend (T) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    // A null result from the second push falls back to a fresh network fetch
    getFromStorage()?.let {
        // Cached data is pushed first, then the network result is pushed after a successful
        // response has been saved.
        subject.push(CoreResponse.Success(it))
        val result = getFromNetwork()
        result.doIfSuccessfulSuspending {
            save(it)
        }

        subject.push(result)
    } ?: run {
        val result = getFromNetwork()
        result.doIfSuccessfulSuspending {
            save(it)
        }
        subject.push(result)
    }
    subject.unsubscribeAll()
}

private suspend fun <T> storageOrNetworkBlock(
    getFromStorage: suspend () -> T?,
    getFromNetwork: suspend () -> CoreResponse<T>,
    save: suspend (T) -> Unit,
): CoreResponse<T> {
    return getFromStorage()?.let {
        // With cached data, the network refresh runs in the background and its result is only
        // saved, never returned to this caller.
        launchCoroutineOnIO {
            val response = getFromNetwork()
            response.doIfSuccessfulSuspending { save(it) }
        }
        CoreResponse.Success(it)
    } ?: run {
        // Without cached data, the caller waits for the network and gets its response, Error
        // included.
        val r = getFromNetwork()
        r.doIfSuccessfulSuspending { save(it) }
        r
    }
}
