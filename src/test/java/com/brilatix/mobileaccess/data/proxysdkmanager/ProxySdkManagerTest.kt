/*
 * Drives the app's wrapper around the credential SDK against a stub cloud server holding one user
 * with one credential. Each test first writes the server's URL into the default preferences that
 * the manager also reads, so the SDK talks to the stub. One test checks that login opens the SDK's
 * sign-in activity and reports a cancelled result. The other checks that cards appear only after
 * sign-in and that logout leaves the SDK signed out. Results come back in the string
 * `params.second`, where "true" or "false" marks the sign-in state.
 */
package com.brilatix.mobileaccess.data.proxysdkmanager

import android.app.Activity
import android.preference.PreferenceManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.ui.AuthActivity
import co.rallaro.sdk.signInToCloud
import co.rallaro.sdk.waitFor
import co.rallaro.stubs.ProxyCloudServer
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponse
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponseType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's side of the credential SDK: sign-in through the SDK's activity, the cards, sign-out. */
@RunWith(RobolectricTestRunner::class)
class ProxySdkManagerTest {
    private val email = "ada@harbor.example"
    private lateinit var server: ProxyCloudServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Uses the same default preferences that `setUp` fills with the server's URL.
     */
    private val manager = ProxySdkManager(app, PreferenceManager.getDefaultSharedPreferences(app))

    @Before
    fun setUp() {
        server = ProxyCloudServer().start()
        server.addUser(ProxyCloudServer.User(email, null, listOf(
            ProxyCloudServer.Credential("c1", "Main door", "https://cdn.example/c1.png", "card-1"))))
        // `commit` writes synchronously, so the URL is stored before any test body calls the
        // manager.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ProxySDK.PK_BASE_URL, server.url).commit()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun loginOpensTheSdkSignInAndTellsItsOutcome() {
        val events = mutableListOf<ProxySDKResponse>()
        assertEquals("false", manager.startup { events += it }.blockingFirst().params.second)

        // The activity is only created here, because AndroidX requires result launchers to be
        // registered before the activity starts.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val activity = controller.get()
        // Sends the sign-in result to the manager, which turns it into the login outcome.
        val launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { manager.handleActivityResult(it) }
        controller.start().resume()
        val login = manager.login(email, "Harbor", activity, launcher).test()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthActivity::class.java.name, started.intent.component!!.className)
        assertEquals(email, started.intent.getStringExtra(AuthActivity.EXTRA_EMAIL))

        // Delivering RESULT_CANCELED should produce the "Go to auth" to "Canceled" event.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        login.assertValue(ProxySDKResponse(ProxySDKResponseType.EVENT, "Go to auth" to "Canceled"))
        // The callback given to `startup` receives the same events that the login stream emits.
        assertEquals(login.values(), events)
    }

    @Test
    fun cardsAreTheSignedInUsersCredentialsUntilLogout() {
        var cards: List<ProxyCardEntity>? = null
        assertEquals("false", manager.startup { }.blockingFirst().params.second)
        val failed = manager.checkUserCredentials { cards = it }.test()
        waitFor("status") { failed.valueCount() == 1 }
        // Before sign-in, the credential check reports "false" and delivers no cards.
        assertEquals("false", failed.values().single().params.second)

        signInToCloud(server, email)
        assertEquals("true", manager.startup { }.blockingFirst().params.second)
        val status = manager.checkUserCredentials { cards = it }.test()
        waitFor("cards") { cards != null }
        // The mapped card keeps the id, name and image URL, but not the "card-1" value.
        assertEquals(listOf(ProxyCardEntity("c1", "Main door", "https://cdn.example/c1.png")), cards)
        assertEquals("true", status.values().single().params.second)

        val logout = manager.logout().test()
        waitFor("logout") { logout.valueCount() == 1 }
        assertFalse(ProxySDK.isSignedIn())
    }
}
