/*
 * Declares a remote image loader whose retry variant wraps the config's failure callback so that a
 * failed load is rescheduled on the main thread after a backoff delay.
 */
package com.dorralio.nxtenterprise.media

import android.widget.ImageView

import com.dorralio.nxtenterprise.LsBackoffPolicy
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain

import kotlinx.coroutines.delay

interface LsRemoteImageLoader : LsImageLoader {
    fun loadImageFromUrl(imageView: ImageView, url: String, config: ImageLoaderConfig, authToken: String? = null)

    // On failure, retries after the backoff delay until the policy has no next step
    fun loadImageFromUrlWithRetry(
        imageView: ImageView,
        url: String,
        authToken: String,
        config: ImageLoaderConfig,
        backoff: LsBackoffPolicy = LsBackoffPolicy.standard
    ): Unit = loadImageFromUrl(imageView, url, config.copy(
        onFailure = {
            val next = backoff.next()
            if (next == null || launchCoroutineOnMain {
                    // Waits the current policy's first delay, then retries with the next policy
                    // and the caller's original config, so failure wrappers never nest.
                    delay(backoff.delays[0])
                    loadImageFromUrlWithRetry(imageView, url, authToken, config, next)
                } == null) {
                config.onFailure.invoke(it)
            }
        }), authToken)
}
