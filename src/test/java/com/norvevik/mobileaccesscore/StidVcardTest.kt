/*
 * Each test starts a card server with an AES key and a master key. It writes the server URL, the
 * badge ids and the site keys into the app preferences, and builds a manager whose controller
 * reads those same preferences. A test that changes a key before calling manager() therefore runs
 * the flow with the changed value. The server is stopped after each test.
 */
package com.norvevik.mobileaccesscore

import android.app.Application
import android.content.Context
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.data.macmanager.manager.StidManager
import com.evrivo.developmentkit.ArcBlue
import com.ixtarex.stidcontroller.StidController
import com.ixtarex.stidcontroller.di.StidModule
import com.ixtarex.stubs.StidServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The STID virtual card through the app's StidManager: the STID API names the user's card and its server, the
 * STID SDK downloads it, and the card screen shows it; wrong site keys leave the phone without one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StidVcardTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, stopped in
     * stop().
     */
    private val server = StidServer(keyAes = "aes-key", masterKey = "master-key").start()
    private val prefs = app.getSharedPreferences("app", Context.MODE_PRIVATE)
    private val view = RecordingParentView()
    private val generating = mutableListOf(CardEntity("", "", CardState.GENERATING))

    @Before
    fun pointAtStid() {
        // The site keys match the server's keyAes and masterKey, and badge-1 and desfire-1 are the
        // ids the tests register.
        prefs.edit()
            .putString(StidModule.STID_API_URL, server.baseUrl)
            .putString("STID_HID_KEY", "badge-1")
            .putString("STID_BADGE_DESFIRE", "desfire-1")
            .putString("STID_KEY_AES", "aes-key")
            .putString("STID_MASTER", "master-key")
            .commit()
    }

    @After
    fun stop() = server.stop()

    private fun manager(): StidManager {
        val module = StidModule()
        // The API service is built from prefs when manager() runs, so the URL and keys stored at
        // that moment are the ones the flow uses.
        val controller = StidController(module.provideStidRepository(module.provideStidApiService(prefs)), prefs, ArcBlue(app))
        return StidManager(controller, prefs, RecordingLogger())
    }

    @Test
    fun userGetsTheVirtualCardOfTheirBadge() {
        val vcard = server.addBadge("badge-1", "desfire-1", "Ada")
        manager().sdkFlow(view, generating)
        awaitMain("the card") { view.shown.last().first == "cards" }
        // addBadge returns the card value, which must appear as both id and name of the one READY
        // card.
        assertEquals(listOf(CardEntity(vcard, vcard, CardState.READY)), view.shown.last().second)
        // A successful download also marks onboarding as completed.
        assertTrue(prefs.getBoolean("isStidOnboardingCompleted", false))
    }

    @Test
    fun wrongSiteKeyLeavesThePhoneWithoutACard() {
        server.addBadge("badge-1", "desfire-1", "Ada")
        // The wrong site key is stored before the manager is built, so the flow uses it.
        prefs.edit().putString("STID_KEY_AES", "other").commit()
        val manager = manager()
        manager.sdkFlow(view, generating)
        // On failure the screen stays on "generating" with activation enabled, and a later
        // credentials check falls back to onboarding.
        awaitMain("the failure") { view.activateEnabled == true }
        assertEquals("generating", view.shown.last().first)
        manager.getActiveCredentials(view, generating)
        assertEquals("onboarding", view.shown.last().first)
    }
}
