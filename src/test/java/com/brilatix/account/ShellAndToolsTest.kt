/*
 * Covers the main shell's drawer building switch, the farm selection dialog and the local logger
 * screens. selectedFarm parses the stored selected_farm JSON back into a FarmEntity, so the dialog
 * tests compare what was saved, not what was shown. The farm tests launch the main activity
 * without signing in, while the drawer tests go through openMain. The logger test writes its
 * entries through the component's logger before any screen opens, then follows them from the
 * drawer into the details page and the shared file.
 */
package com.brilatix.account

import android.content.Intent
import android.widget.TextView
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.view.FarmsDialogFragment
import com.brilatix.modules.locallogger.view.LocalLoggerActivity
import com.brilatix.modules.localloggerdetails.view.LocalLoggerDetailsFragment
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(AppTestRunner::class)
class ShellAndToolsTest : AccountTestBase() {

    /**
     * Gson gives null for a null string, so this is null while no farm is stored.
     */
    private fun selectedFarm() =
        Gson().fromJson(component.sharedPreferences().getString("selected_farm", null), FarmEntity::class.java)

    /** A building picked in the drawer becomes the default and the splash starts over. */
    @Test
    fun drawerBuildingSwitchRestartsTheSplash() {
        val (activity, main) = openMain()
        // The shell knows the default building once it has loaded the user.
        until { main.binding.userName.text.takeIf { it.isNotEmpty() } }
        // The drawer slides while it is drawn (DrawerLayout.computeScroll); nothing draws under Robolectric, so the
        // test moves the slide on itself.
        val drawer = main.binding.drawerLayout
        // The menu button opens the drawer; under Robolectric the slide only moves through the
        // computeScroll calls below.
        main.binding.menuButton.performClick()
        // Each poll moves the slide a step and waits until both buildings are listed.
        until { drawer.computeScroll(); main.binding.buildingsList.takeIf { it.childCount == 2 } }
        (0 until 2).map { main.binding.buildingsList.getChildAt(it) as TextView }.single { it.text == "Pier 9" }.performClick()
        // computeScroll keeps the closing slide going while the test waits for the splash to
        // return.
        until { drawer.computeScroll(); activity.shown as? SplashFragment }
        // The picked building is now the default one.
        assertEquals("b-pier", component.buildingsPublicRepository().getDefaultBuilding().await().uuid)
    }

    /** A typed URL becomes the selected farm; a typed URL of a listed farm picks that farm. */
    @Test
    fun farmDialogSelectsTypedOrListedFarm() {
        // Adds a second farm to the server's list, so the dialog is expected to hold two.
        server.farms.add(mapOf("url" to "http://127.0.0.1:9", "description" to "Staging"))
        val activity = launchMain()
        FarmsDialogFragment.newInstance().show(activity.supportFragmentManager, FarmsDialogFragment.TAG)
        val dialog = until { activity.supportFragmentManager.findFragmentByTag(FarmsDialogFragment.TAG) as? FarmsDialogFragment }
        until { dialog.view }
        until { dialog.farms.takeIf { it.size == 2 } }
        val input = dialog.requireView().findViewById<android.widget.EditText>(R.id.farmUrlInput)
        // This URL matches no listed farm, so it is saved with CUSTOM_URL_DESCRIPTION.
        input.setText("http://10.0.2.2:8080")
        dialog.requireView().findViewById<android.view.View>(R.id.select).performClick()
        assertEquals(FarmEntity("http://10.0.2.2:8080", FarmsDialogFragment.CUSTOM_URL_DESCRIPTION), selectedFarm())
        // Selecting a farm leaves the dialog open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // This URL differs from the listed farm's only in the case of its scheme and still picks
        // that farm.
        input.setText("HTTP://127.0.0.1:9")
        dialog.requireView().findViewById<android.view.View>(R.id.select).performClick()
        assertEquals("Staging", selectedFarm().description)
        // The logger switch stores the IS_LOCAL_LOGGING_ENABLED flag straight away.
        dialog.requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.localLoggerSwitcher).performClick()
        assertTrue(component.sharedPreferences().getBoolean("IS_LOCAL_LOGGING_ENABLED", false))
    }

    /** A server without farms leaves the dialog open with an empty selector, and the app running. */
    @Test
    fun farmDialogWithoutFarmsOpensEmpty() {
        // With an empty farm list the dialog has nothing to fill its selector with.
        server.farms.clear()
        val crashes = mutableListOf<Throwable>()
        // Errors thrown on the test thread, where Robolectric runs the main looper, are collected
        // rather than ending the test early.
        Thread.currentThread().setUncaughtExceptionHandler { _, error -> crashes += error }
        try {
            val activity = launchMain()
            FarmsDialogFragment.newInstance().show(activity.supportFragmentManager, FarmsDialogFragment.TAG)
            val dialog = until { activity.supportFragmentManager.findFragmentByTag(FarmsDialogFragment.TAG) as? FarmsDialogFragment }
            until { dialog.view }
            val opened = System.currentTimeMillis()
            // takeIf gives null for false, so until keeps polling until a crash is recorded or
            // three seconds have passed.
            until { (crashes.isNotEmpty() || System.currentTimeMillis() - opened > 3_000).takeIf { it } }
            assertEquals("", dialog.requireView().findViewById<TextView>(R.id.farmsSelector).text.toString())
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            // The handler is reset even when an assertion fails, so later tests do not collect
            // into this list.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Checked after the finally block, so a crash shows in the failure with its exception.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** The drawer lists the loggers; one SDK's lines (only its own, "all" in its name or not) show oldest first and export as a file. */
    @Test
    fun localLoggerListsAndExportsLogs() {
        val logger = component.localLoggerListener()
        // The two entries with the same tag are logged newest first, timestamps 2000 then 1000, so
        // the details must reorder them.
        logger.log(LocalLoggerDataEntity(timestamp = Date(2_000), tag = "Allegion", message = "door opened"), false)
        logger.log(LocalLoggerDataEntity(timestamp = Date(1_000), tag = "Allegion", message = "reader found"), false)
        logger.log(LocalLoggerDataEntity(timestamp = Date(3_000), tag = "HID", message = "scan"), false)
        // The logging flag is set before the shell opens, so its drawer item is visible.
        component.sharedPreferences().edit().putBoolean("IS_LOCAL_LOGGING_ENABLED", true).commit()
        val (_, main) = openMain()
        assertTrue(main.binding.drawerNavigation.menu.findItem(R.id.drawer_nav_local_logger).isVisible)
        main.binding.drawerNavigation.menu.performIdentifierAction(R.id.drawer_nav_local_logger, 0)
        val loggers = startNext(main.requireActivity(), LocalLoggerActivity::class.java)
        // The logger activity's single fragment has the RecyclerView as its root view.
        val list = loggers.supportFragmentManager.fragments.single().requireView() as androidx.recyclerview.widget.RecyclerView
        // Three rows are expected: "All" and one row for each of the two tags.
        val names = until { list.takeIf { it.childCount == 3 } }.let { (0 until 3).map { i -> (it.getChildAt(i).findViewById<TextView>(R.id.name)).text.toString() } }
        assertEquals(listOf("All", "Allegion", "HID"), names)
        // Row 1 is the Allegion logger.
        list.getChildAt(1).performClick()
        val details = loggers.screen<LocalLoggerDetailsFragment>()
        // Only Allegion's two lines show, ordered by timestamp: 1000 ("reader found") before 2000
        // ("door opened").
        assertEquals(listOf("reader found", "door opened"), details.presenter.localLoggerDetails().map { it!!.message })
        details.binding.export.performClick()
        // Export starts a chooser whose EXTRA_INTENT holds the share intent with the file URI.
        val chooser = shadowOf(loggers).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val file = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The export's provider authority differs from the one the camera test expects.
        assertEquals("com.atticusworks", file.authority)
        // FileProvider keeps its paths for the JVM (an earlier test's folders), so the file is read where it was written.
        val text = java.io.File(RuntimeEnvironment.getApplication().filesDir, file.lastPathSegment!!).readText()
        // The file text is the assertion message, so a failure shows what was written; the HID
        // line must be absent.
        assertTrue(text, text.contains("reader found") && text.contains("door opened") && !text.contains("scan"))
    }
}
