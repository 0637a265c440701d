package com.brilatix.core.modules.presenter

import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the presenters: runs their coroutines in the app's scope and bridges them to Rx chains.
 */
abstract class CommonPresenter(
    private val coroutineScope: CoroutineScope,
    private val dispatchersProvider: DispatchersProvider
) : BasePresenter {

    override fun onViewDestroyed() = Unit

    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(block = block)

    suspend fun <T> inMain(block: suspend CoroutineScope.() -> T): T = withContext(dispatchersProvider.main, block)

    /** Emits every value of the flow that [block] gives on the main thread, then completes; errors end the Observable. */
    fun <T : Any> flowToObservable(block: suspend () -> Flow<T>): Observable<T> = Observable.create { emitter ->
        val job = coroutineScope.launch(dispatchersProvider.io) {
            try {
                block().collect { emitter.onNext(it) }
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.tryOnError(e)
            }
        }
        emitter.setCancellable { job.cancel() }
    }.observeOn(AndroidSchedulers.mainThread())

    /** Runs [block] when subscribed to and emits its result on the main thread. */
    fun <T : Any> suspendToSingle(block: suspend () -> T): Single<T> = Single.create { emitter ->
        val job = coroutineScope.launch(dispatchersProvider.io) {
            try {
                emitter.onSuccess(block())
            } catch (e: Throwable) {
                emitter.tryOnError(e)
            }
        }
        emitter.setCancellable { job.cancel() }
    }.observeOn(AndroidSchedulers.mainThread())
}
