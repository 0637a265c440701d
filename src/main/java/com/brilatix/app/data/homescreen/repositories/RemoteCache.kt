package com.brilatix.app.data.homescreen.repositories

import com.brilatix.core.data.repository.Resource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The last value loaded from the server for each key: remote loads emit Loading then the result (an error as an
 * Error resource, on the main thread) and keep what succeeded; cached loads answer from what was kept, and fail when nothing was.
 */
class RemoteCache<K : Any, V : Any> {
    private val values = ConcurrentHashMap<K, V>()

    fun remote(key: K, request: Single<V>): Observable<Resource<V>> =
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { values[key] = it }
            .map { Resource.success(it) }
            .onErrorReturn { Resource.error(it) }
            .toObservable()
            .startWith(Resource.loading())

    fun remoteFlow(key: K, request: Single<V>): Flow<Resource<V>> = flow {
        emit(Resource.loading())
        emit(
            try {
                Resource.success(request.await().also { values[key] = it })
            } catch (e: Exception) {
                Resource.error(e)
            }
        )
    }

    fun cached(key: K): Resource<V> =
        values[key]?.let { Resource.success(it) } ?: throw NoSuchElementException("Nothing cached for $key")

    fun cachedSingle(key: K): Single<Resource<V>> = Single.fromCallable { cached(key) }

    private suspend fun <T : Any> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
        val disposable = subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
        continuation.invokeOnCancellation { disposable.dispose() }
    }
}
