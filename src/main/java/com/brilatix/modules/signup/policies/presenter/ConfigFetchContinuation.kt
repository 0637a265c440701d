/*
 * Fetches remote config once the Firebase Installations ID task and auth token task have both
 * completed. A failure in either task becomes a failed task wrapping a client exception. Otherwise
 * it calls the backend with the ID, the token and the given date. A response with status 0 is
 * written to the fetched-configs cache before being emitted, and any other status is emitted
 * directly.
 */
package com.brilatix.modules.signup.policies.presenter

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

import java.util.Date

class ConfigFetchContinuation(
    private val handler: ConfigFetchHandler,
    private val idTask: Task<*>,
    private val tokenTask: Task<*>,
    private val date: Date
) :
    Continuation<Any?, Any?> {
    /**
     * The ID task is checked before the token task, so if both failed, only the ID failure is
     * reported.
     */
    override fun then(task: Task<Any?>): Any? {
        val backoffDurations = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES
        var resultTask: Task<*>
        if (!idTask.isSuccessful) {
            resultTask = Tasks.forException<Any>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    idTask.exception
                )
            )
        } else if (!tokenTask.isSuccessful) {
            resultTask = Tasks.forException<Any>(
                FirebaseRemoteConfigClientException(
                    "Firebase Installations failed to get installation auth token for fetch.", tokenTask.exception
                )
            )
        } else {
            // Both casts assume the successful results are a String and an
            // InstallationTokenResult; any other type throws out of then instead of producing a
            // failed task.
            val installationId = idTask.result as String
            val installationToken = (tokenTask.result as InstallationTokenResult).token
            try {
                val fetch: ConfigFetchHandler.FetchResponse = handler.fetchFromBackend(installationId, installationToken, date)
                // Only status 0 touches the cache; any other status returns the response without
                // storing anything.
                resultTask = if (fetch.status != 0) {
                    Tasks.forResult(fetch)
                } else {
                    // The response is emitted on the handler's executor only after the cache put
                    // succeeds; if the put fails, the returned task fails with that error.
                    handler.fetchedConfigsCache
                        .put(fetch.fetchedConfigs)
                        .onSuccessTask(handler.executor) { Tasks.forResult(fetch) }
                }
            } catch (e: FirebaseRemoteConfigException) {
                // Only FirebaseRemoteConfigException is turned into a failed task; other
                // exceptions from fetchFromBackend propagate out of then.
                resultTask = Tasks.forException<Any>(e)
            }
        }
        return resultTask
    }
}
