/*
 * Lets a coroutine suspend on an Observable, returning its first item as Success or its error as
 * Error.
 */
package com.dorralio.livesafesdk.utils

import com.dorralio.nxtenterprise.CoreResponse
import kotlinx.coroutines.CompletableDeferred
import rx.Observable

suspend fun <T> Observable<T>.await(): CoreResponse<T> {
    val deferred = CompletableDeferred<CoreResponse<T>>()
    this.subscribe({
        // complete only takes effect once, so any later items are ignored.
        deferred.complete(CoreResponse.Success(it))
    }, { error ->
        deferred.complete(CoreResponse.Error(error))
    })
    return deferred.await()
}
