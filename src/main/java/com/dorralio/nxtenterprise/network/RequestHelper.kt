package com.dorralio.nxtenterprise.network

import com.zensarix.reactive.MultiSubject
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.utils.launchCoroutineOnIO

suspend fun <T> getAsSubjectFromStorageOrNetworkAndUpdateStorage(
    getFromStorage: suspend () -> T?,
    subject: MultiSubject<CoreResponse<T>>,
    getFromNetwork: suspend () -> CoreResponse<T>,
    save: suspend (T) -> Unit,
) {
    // A null result from the second push falls back to a fresh network fetch
    getFromStorage()?.let {
        // Subscribers get the stored value first, then the network result, which is pushed even
        // when it failed.
        subject.push(CoreResponse.Success(it))
        val result = getFromNetwork()
        result.doIfSuccessfulSuspending {
            save(this)
        }

        subject.push(result)
    } ?: run {
        val result = getFromNetwork()
        result.doIfSuccessfulSuspending {
            save(this)
        }
        subject.push(result)
    }
    // Released only after the final push, so both values are delivered.
    subject.unsubscribeAll()
}

suspend fun <T> getFromStorageOrNetworkAndUpdateStorage(
    getFromStorage: suspend () -> T?,
    getFromNetwork: suspend () -> CoreResponse<T>,
    save: suspend (T) -> Unit,
): CoreResponse<T> {
    return getFromStorage()?.let {
        // The refresh runs in the background and only updates storage; its result, success or
        // failure, is not returned.
        launchCoroutineOnIO {
            val response = getFromNetwork()
            response.doIfSuccessfulSuspending { save(this) }
        }
        CoreResponse.Success(it)
    } ?: run {
        // Only reached when storage returns null, so the caller waits on the network.
        val r = getFromNetwork()
        r.doIfSuccessfulSuspending { save(this) }
        r
    }
}
