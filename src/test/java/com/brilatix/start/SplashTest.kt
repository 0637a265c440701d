package com.brilatix.start

import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.stubserver.AppServer
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import io.reactivex.plugins.RxJavaPlugins
import java.util.Collections
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

@RunWith(AppTestRunner::class)
class SplashTest : AppServerTestBase() {

    /**
     * A signed-in user goes from the splash to the main shell's home,
     * with the user's default building in the splash's segment data.
     */
    @Test
    fun signedInUserGoesFromSplashToHome() {
        signIn()
        val activity = launchMain()
        val splash = activity.shown as SplashFragment
        val main = until { activity.shown as? MainFragment }
        assertEquals("b-harbor", splash.presenter.currentSegmentData?.defaultBuildingEntity?.uuid)
        until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        val tabs = main.binding.bottomNavView.menu
        assertEquals(listOf("Home", "Discover"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        assertTrue(ShadowLog.getLogsForTag("Embrace").any { it.msg == "user id u-ada" })
    }

    /** On a device whose language writes its own digits (Persian): the start still loads from the server and opens home. */
    @Test
    fun signedInUserOnPersianDeviceGoesToHome() {
        signIn()
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("fa", "IR"))
        try {
            val activity = launchMain()
            val main = until { activity.shown as? MainFragment }
            until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
            val tabs = main.binding.bottomNavView.menu
            assertEquals(listOf("Home", "Discover"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
        } finally {
            Locale.setDefault(locale)
        }
    }

    /**
     * A first start with nothing cached for the building: each cache failure, the theme's "No theme" too,
     * goes to the splash's own subscriber, which then loads from the server; none is left to Rx's global handler, which
     * crashes the app. The cached sources fail at once and together, so the start is run many times.
     */
    @Test
    fun firstStartDeliversEveryCacheFailureToTheSplash() {
        signIn()
        val undelivered = Collections.synchronizedList(mutableListOf<Throwable>())
        RxJavaPlugins.setErrorHandler { undelivered += it }
        try {
            val splash = launchMain().shown as SplashFragment
            repeat(40) {
                var loaded = false
                splash.presenter.loadContentForHomeScreen("b-none", true, null, { loaded = true }, { loaded = true })
                until<Boolean> { loaded.takeIf { it } }
            }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        assertEquals(emptyList<Throwable>(), undelivered.toList())
    }

    /** Without a session the user's local data is cleared and the first sign-in screen opens. */
    @Test
    fun userWithoutSessionIsSignedOutLocally() {
        signIn()
        component.sharedPreferences().edit().remove("AUTH_TOKEN").commit()
        val activity = launchMain()
        until { onDatabaseThread { component.buildingDao().getBuildings().isEmpty() }.takeIf { it } }
        until { activity.shown as? EmailFragment }
    }

    /** A signed-in account that is not confirmed yet is sent to the code entry, not home. */
    @Test
    fun unconfirmedUserGoesToCodeEntry() {
        server.stop()
        val seed = javaClass.getResourceAsStream("/app-server-seed.json")!!.reader().readText()
        server = AppServer(seed.replaceFirst("\"confirmed\": true", "\"confirmed\": false").byteInputStream()).start()
        selectFarm(server.url)
        signIn()
        val activity = launchMain()
        val code = until { (activity.shown as? EnterCodeFragment)?.takeIf { it.view != null } }
        assertEquals("Step 4 of 5", until { code.binding.stepInfo.text.toString().ifEmpty { null } })
        assertEquals(80, code.binding.progressBar.progress)
    }

    /** Maintenance wins over the update blocker. */
    @Test
    fun maintenanceFlagOpensMaintenanceScreen() {
        signIn()
        component.sharedPreferences().edit().putBoolean("MAINTENANCE_MODE", true).putBoolean("UPDATE-BLOCKER", true).commit()
        val activity = launchMain()
        val maintenance = until { activity.shown as? MaintenanceFragment }
        assertEquals("Under maintenance", until { maintenance.binding.title.text.toString().ifEmpty { null } })
    }

    /** Without access credentials for the building the splash shows maintenance. */
    @Test
    fun missingAccessCredentialsShowMaintenance() {
        signIn()
        val activity = launchMain()
        (activity.shown as SplashFragment).presenter.onStartLoaded(true)
        until { activity.shown as? MaintenanceFragment }
    }

    /**
     * A splash started again without a session takes the token, server, language and building
     * that the previous app version stored, and opens home.
     */
    @Test
    fun sessionOfPreviousVersionIsImported() {
        signIn()
        val activity = launchMain()
        val main = until { activity.shown as? MainFragment }
        val prefs = component.sharedPreferences()
        val token = prefs.getString("AUTH_TOKEN", null)!!
        prefs.edit().remove("AUTH_TOKEN").remove("selected_farm").commit()
        val root = """{"app":"{\"a\":1,\"farm\":{\"url\":\"${server.url}\",\"description\":\"local\",\"id\":1},""" +
            """\"x\":{}}","settings":"{\"language\":\"fr\",\"selectedBuildingUuid\":\"b-pier\",\"z\":1}"}"""
        activity.getSharedPreferences("RKStorage", 0).edit().putString("@Token", token).putString("persist:root", root).commit()
        main.presenter.openSplash(null, null, null)
        until { (activity.shown as? MainFragment)?.takeIf { it !== main } }
        assertEquals(token, prefs.getString("AUTH_TOKEN", null))
        assertTrue(prefs.getString("selected_farm", null)!!.contains(server.url))
        assertEquals("\"FRENCH\"", prefs.getString("selected_language", null))
        assertEquals("b-pier", component.buildingsPublicRepository().getDefaultBuilding().await().uuid)
    }
}
