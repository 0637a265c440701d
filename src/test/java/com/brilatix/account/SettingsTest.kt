/*
 * Opens the settings screen from the main shell's drawer and checks each of its actions by the
 * intent it starts and the state it leaves in the repositories, preferences and access SDKs. The
 * started property reads the settings activity's next started intent and removes it, so checks for
 * "nothing else started" read null after the expected intent has been consumed. Tests that change
 * state outside the screen, such as SDK sessions, preferences or the package manager, do so before
 * the tap they check.
 */
package com.brilatix.account

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.preference.PreferenceManager
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.signInToCloud
import co.rallaro.stubs.ProxyCloudServer
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.modules.languagepicker.view.LanguagesActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.settings.view.SettingsActivity
import com.brilatix.modules.settings.view.SettingsFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.start.until
import com.dallanex.kastlecontroller.DallanexController
import com.hid.origo.api.OrigoCloud
import com.hid.origo.api.OrigoMobileKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SettingsTest : AccountTestBase() {

    /**
     * screen's fragment type is inferred from the declared return type.
     */
    private fun openSettings(): SettingsFragment =
        openFromDrawer(R.id.drawer_nav_settings, SettingsActivity::class.java).screen()

    /**
     * Each read removes the intent it returns, so reading twice gives the following intent, or
     * null once none is left; the delete-account test relies on this.
     */
    private val SettingsFragment.started: Intent? get() = shadowOf(requireActivity()).nextStartedActivity

    /** The header shows the version and the chosen farm; Terms opens the web page host with the EULA. */
    @Test
    fun settingsShowVersionAndFarmAndOpenTerms() {
        val settings = openSettings()
        assertEquals("Version 22.06.10.1655923791", settings.binding.settingsVersion.text.toString())
        // "local" is the description that selectFarm writes into the selected_farm preference.
        assertEquals("Farm selected: local", settings.binding.settingsFarm.text.toString())
        settings.binding.settingsTermsOfService.performClick()
        // The intent is read at once, without waiting, so the Terms tap must start the activity
        // synchronously.
        val page = settings.started!!
        assertEquals(CombinedWebViewActivity::class.java.name, page.component!!.className)
        // The page's address travels as a string extra under this key.
        assertEquals("https://www.vendor.example/eula/", page.getStringExtra("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"))
    }

    /** Sign-out ends the session and restarts the app at its root. */
    @Test
    fun logoutRestartsAtRoot() {
        val settings = openSettings()
        settings.binding.settingsLogout.performClick()
        val root = until { settings.started }
        assertEquals(MainActivity::class.java.name, root.component!!.className)
        // Besides the restart, the stored auth token must be gone.
        assertFalse(component.authRepository().isAuthTokenExists().await())
    }

    /**
     * The mobile-access and Dallanex SDKs drop what they hold; the proxy SDK signs out even with its
     * cloud out of reach (the cloud-side sign-out: ProxySdkManagerTest).
     */
    @Test
    fun clearCacheClearsTheAccessSdks() {
        val settings = openSettings()
        // A mobile key is issued, set up and updated, so listMobileKeys has something to lose.
        val keys = OrigoMobileKeys.getInstance(settings.requireContext())
        OrigoCloud.issue("code-ada", "card-1")
        keys.applicationStartup()
        keys.endpointSetup("code-ada")
        keys.endpointUpdate()
        val dallanex = DallanexController.getInstance(settings.requireContext()) as DallanexController
        // One opening entry is put into the controller's map, so its clearing can be seen.
        dallanex.openings[7] = 1
        val cloud = ProxyCloudServer().start()
        cloud.addUser(ProxyCloudServer.User("ada@harbor.example", null, emptyList()))
        // The cloud's URL is stored under the SDK's base-URL key before init, so the proxy SDK
        // talks to this local cloud.
        PreferenceManager.getDefaultSharedPreferences(settings.requireContext()).edit().putString(ProxySDK.PK_BASE_URL, cloud.url).commit()
        ProxySDK.init(settings.requireContext())
        signInToCloud(cloud, "ada@harbor.example")
        // The cloud stops after sign-in, so the proxy SDK's sign-out cannot reach it and has to
        // end the session locally.
        cloud.stop()
        // The three assertions follow without waiting, so clearing has to happen within the click.
        settings.binding.settingsClearCache.performClick()
        assertTrue(keys.listMobileKeys().isEmpty())
        assertTrue(dallanex.openings.isEmpty())
        assertNull(ProxySDK.getToken())
    }

    /**
     * The delete form opens once (the cached user and the loaded one are one tap) with the user's details
     * encoded; with the flag on, the help-desk mini-app.
     */
    @Test
    fun deleteAccountOpensTheFormOrTheHelpDesk() {
        val settings = openSettings()
        settings.binding.settingsDeleteAccount.performClick()
        val page = until { settings.started }
        // Each of the twenty rounds of until is satisfied at once by Unit, giving a second start a
        // chance to appear before the check that none did.
        repeat(20) { until { Unit } }
        assertNull(settings.started)
        // The user's details are percent-encoded in the query: a space becomes %20, @ becomes %40
        // and + becomes %2B.
        assertEquals(
            "https://www.company.example/delete-account/?name=Ada%20Byron&customer=atticusworks&email=ada%40harbor.example&phone=%2B1%20555%200100",
            page.getStringExtra("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD")
        )
        // With the mini-app flag on, the same tap opens the help desk instead of the form.
        component.sharedPreferences().edit().putBoolean("enable_salesforce_miniapp", true).commit()
        settings.binding.settingsDeleteAccount.performClick()
        // Intents that are not ACTION_VIEW are dropped while polling, so only the help-desk link
        // is taken.
        val helpDesk = until { settings.started?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals(Intent.ACTION_VIEW, helpDesk.action)
        // The link's host and buildingUuid query parameter show the mini-app is opened for the
        // default building.
        assertEquals("portal.example", helpDesk.data!!.host)
        assertEquals("b-harbor", helpDesk.data!!.getQueryParameter("buildingUuid"))
    }

    /** With a mail app, support gets the user's e-mail and the version; without one nothing starts. */
    @Test
    fun supportMailGoesToTheMailApp() {
        val settings = openSettings()
        settings.binding.settingsContactSupport.performClick()
        // With no app resolving a mailto SENDTO intent, the tap starts nothing.
        until { Unit }
        assertNull(settings.started)
        // Registers an activity for SENDTO with a mailto URI, so the app now finds a mail app.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "Compose" } }
        )
        settings.binding.settingsContactSupport.performClick()
        val mail = until { settings.started }
        assertEquals("Contact support", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ada@harbor.example"))
        // The mail goes to exactly one support address.
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.size)
    }

    /** The list offers the languages settings name; the one picked is the one settings show. */
    @Test
    fun pickedLanguageShowsInSettings() {
        val settings = openSettings()
        settings.binding.settingsSelectLanguage.performClick()
        // startNext checks that the language tap started LanguagesActivity and builds it from that
        // intent.
        val languages = startNext(settings.requireActivity(), LanguagesActivity::class.java)
        // The languages list is the first child of the activity's content view.
        val list = languages.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.ListView
        assertEquals(9, list.adapter.count)
        // Item 8 is the last of the nine languages.
        shadowOf(list).performItemClick(8)
        // Picking a language finishes the list.
        assertTrue(languages.isFinishing)
        // A fresh SettingsActivity reads the stored choice, which shows it was kept and not only
        // displayed.
        val reopened = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().screen<SettingsFragment>()
        assertEquals("Norwegian", reopened.binding.settingsSelectLanguage.text.toString())
    }
}
