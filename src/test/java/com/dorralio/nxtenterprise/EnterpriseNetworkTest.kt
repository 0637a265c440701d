/*
 * Robolectric tests that run the library's network layer against an EnterpriseBackend server,
 * which starts once per JVM and is what LsRestAdapterNxt.baseUrl points at before each test. Each
 * test re-seeds the account for "token-a" and then checks one layer: the raw OkHttp call factory,
 * the session's permissions request, the repository that caches in Room, push-token registration,
 * and the backoff and flow helpers. The server's accounts and request log live for the whole JVM,
 * so tests re-seed the account and count requests as a difference instead of absolutely.
 */
package com.dorralio.nxtenterprise

import androidx.room.Room
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.dorralio.enterprisebackend.EnterpriseBackend
import com.dorralio.nxtenterprise.db.EnterpriseDatabase
import com.dorralio.nxtenterprise.db.EnterpriseRepository
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.network.EnterpriseService
import com.dorralio.nxtenterprise.network.LsRestAdapterNxt
import com.dorralio.nxtenterprise.network.Policy
import com.dorralio.nxtenterprise.network.applyBackoff
import com.dorralio.nxtenterprise.network.flowRetrieveGetAndUpdate
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Requests of the library against the REST server stand-in, reached through LsRestAdapterNxt.baseUrl. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseNetworkTest {
    companion object {
        /** One server per test JVM: baseRetrofit keeps the base URL it was first built with. */
        val backend by lazy { EnterpriseBackend().start() }
    }

    @Before
    fun pointAtBackend() {
        // Setting this before each test is cheap, because the lazy backend is the same instance
        // every time and so the URL never changes.
        LsRestAdapterNxt.baseUrl = backend.baseUrl
        // A new Account object replaces whatever an earlier test left here, such as the "Renamed"
        // enterprise with no policies or registered devices. Without it the tests would depend on
        // the order they run in.
        backend.accounts["token-a"] = EnterpriseBackend.Account(listOf("a", "b"), EnterpriseBackend.Enterprise("e1", "Acme"))
    }

    // The hard-coded token and the JSON content type reach the server.
    @Test
    fun hardcodedAuthClientSendsToken() {
        // Each call builds a client for the given token and returns only the status code; use
        // closes the response.
        val call = { token: String ->
            LsRestAdapterNxt.retrofitWithHardcodedAuth(token).callFactory()
                .newCall(Request.Builder().url(backend.baseUrl.resolve("api/v1/permissions")!!).build())
                .execute().use { it.code }
        }
        assertEquals(200, call("token-a"))
        assertEquals(401, call("unknown"))
    }

    // The permissions request of the session's dependencies.
    @Test
    fun permissionsOfTheUser() = runBlocking {
        // getPermissions() returns a suspend function of the token, which is invoked here with
        // "token-a".
        val response = AppSession.appDependencies.enterpriseRequests().getPermissions()("token-a")
        assertEquals(listOf(Policy("a"), Policy("b")), (response as CoreResponse.Success).data)
        assertEquals(401, (AppSession.appDependencies.enterpriseRequests().getPermissions()("nobody") as CoreResponse.Error).code)
    }

    // The first read goes to the server and fills the cache, the second comes
    // from the cache.
    @Test
    fun enterpriseIsCachedInRoom() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EnterpriseDatabase::class.java)
            .allowMainThreadQueries().build()
        val service = LsRestAdapterNxt.retrofitWithHardcodedAuth("token-a").create(EnterpriseService::class.java)
        val repository = EnterpriseRepository(db.enterpriseDao(), service)
        // The request log is shared across tests, so this test counts new enterprise GETs against
        // the number already logged.
        val before = backend.requests.count { it == "GET /api/v1/enterprises" }

        val first = repository.getEnterprise("e1", "token-a") as CoreResponse.Success
        assertEquals("Acme", first.data.enterpriseName)
        assertEquals("Acme", db.enterpriseDao().getEnterprise("e1")?.enterpriseName)
        assertEquals(before + 1, backend.requests.count { it == "GET /api/v1/enterprises" })

        // The server now answers "Renamed". The second read still returning "Acme" shows it came
        // from Room and not from the network.
        backend.accounts["token-a"] = EnterpriseBackend.Account(emptyList(), EnterpriseBackend.Enterprise("e1", "Renamed"))
        val second = repository.getEnterprise("e1", "token-a") as CoreResponse.Success
        assertEquals("Acme", second.data.enterpriseName)
        db.close()
    }

    // The device token is registered for the signed-in account.
    @Test
    fun pushTokenIsRegistered() = runBlocking {
        // The push-token provider is a replaceable function; once it is set to null, registration
        // ends in an Error.
        AppSession.getPushToken = { "push-1" }
        assertTrue(AppSession.newRegisterPushToken("token-a") is CoreResponse.Success)
        // single() also fails if more than one device was registered for the account.
        val device = backend.accounts.getValue("token-a").devices.single()
        assertEquals("push-1", device.token)
        assertEquals("android", device.osType)

        AppSession.getPushToken = null
        assertTrue(AppSession.newRegisterPushToken("token-a") is CoreResponse.Error)
    }

    // Backoff retries once under the test policy; the flow shows the
    // cached value while it loads.
    @Test
    fun backoffAndCachedFlow() = runBlocking {
        var calls = 0
        // The counter in the closure counts attempts.
        val failing: suspend (Unit) -> CoreResponse<String> = { calls++; CoreResponse.Error("down") }
        assertTrue(failing.applyBackoff(LsBackoffPolicy.test)(Unit) is CoreResponse.Error)
        // Two calls mean the first attempt plus exactly one retry under LsBackoffPolicy.test,
        // after which the Error is returned.
        assertEquals(2, calls)

        // The first lambda gives the cached value, the middle one does nothing and the last gives
        // the fetched result. The flow emits empty Loading, then Loading with "cached", then
        // Success with "fresh".
        val emitted = flowRetrieveGetAndUpdate({ "cached" }, { }, { CoreResponse.Success("fresh") }).toList()
        assertEquals(listOf(Loading(), Loading("cached"), Success("fresh")), emitted)
    }
}
