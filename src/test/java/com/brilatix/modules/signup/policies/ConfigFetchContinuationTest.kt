/*
 * Tests the continuation that runs a Remote Config fetch once the installation ID and token tasks
 * are ready. It is driven with already-completed tasks and a direct executor, so each result can
 * be read as soon as fetch returns. Within a test, one cache and one fetch handler serve every
 * fetch, so a second fetch sees what the first one stored.
 */
package com.brilatix.modules.signup.policies

import com.brilatix.modules.signup.policies.presenter.ConfigFetchContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.Executor

/** The fetch step of the Remote Config copy, over the stand-in handler (the project's cache continuation caches). */
@RunWith(RobolectricTestRunner::class)
class ConfigFetchContinuationTest {
    /**
     * Runs each task on the calling thread, so nothing is left pending when the test reads a
     * result.
     */
    private val direct = Executor { it.run() }
    private val cache = ConfigCacheClient(direct)
    /**
     * The handler is given one config entry, which the fetch is expected to return and cache.
     */
    private val handler = ConfigFetchHandler(direct, cache, mapOf("content_service" to "true"))
    /**
     * An already-completed token task, reused by both fetches in the caching test.
     */
    private val token: Task<*> = Tasks.forResult(
        InstallationTokenResult.builder().setToken("fis-token").setTokenExpirationTimestamp(1).setTokenCreationTimestamp(0).build()
    )

    /**
     * The continuation gets the ID and token tasks; then is given a completed task as its input,
     * and its result is cast back to a task for inspection.
     */
    private fun fetch(idTask: Task<*>, tokenTask: Task<*>) =
        ConfigFetchContinuation(handler, idTask, tokenTask, Date(5)).then(Tasks.forResult(null)) as Task<*>

    @Test
    fun installationIdFailureIsReportedBeforeTokenFailure() {
        // Both tasks fail, and the reported error is the installation ID one, so that task is
        // checked first.
        val result = fetch(Tasks.forException<String>(Exception("no id")), Tasks.forException<Any>(Exception("no token")))
        assertTrue(result.exception is FirebaseRemoteConfigClientException)
        assertEquals("Firebase Installations failed to get installation ID for fetch.", result.exception!!.message)
    }

    @Test
    fun fetchedConfigsAreCachedOnlyWhenTheBackendHasUpdates() {
        // The first fetch brings back the handler's configs and stores them in the cache.
        val first = fetch(Tasks.forResult("fid"), token).result as ConfigFetchHandler.FetchResponse
        assertEquals(0, first.status)
        val cached = cache.cachedContainerTask!!.result
        assertEquals(mapOf("content_service" to "true"), cached.configs)

        // The second fetch, with the same ID and token, returns no configs and leaves the cache
        // untouched: the cached container is the same instance as before.
        val second = fetch(Tasks.forResult("fid"), token).result as ConfigFetchHandler.FetchResponse
        assertEquals(2, second.status)
        assertNull(second.fetchedConfigs)
        assertSame(cached, cache.cachedContainerTask!!.result)
    }
}
