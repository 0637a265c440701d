package com.dorralio.nxtenterprise

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.animation.EntryTransition
import com.dorralio.nxtenterprise.customviews.baseui.LsButton
import com.dorralio.nxtenterprise.customviews.baseui.showError
import com.dorralio.nxtenterprise.customviews.optionsmenu.OptionsMenuArgs
import com.dorralio.nxtenterprise.customviews.optionsmenu.OptionsMenuButtonModel
import com.dorralio.nxtenterprise.customviews.optionsmenu.OptionsMenuScreen
import com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestScreen
import com.dorralio.nxtenterprise.customviews.textentry.testscreen.TextEntryBarTestScreen
import com.dorralio.nxtenterprise.customviews.textentry.testscreen.TextEntryTestScreen
import com.dorralio.nxtenterprise.location.UsingLocation
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.permissions.PermissionsRequestCodes
import com.dorralio.nxtenterprise.permissions.PermissionsRequestManager
import com.dorralio.nxtenterprise.routing.LsActivityIntentProvider
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.routing.backstack.BackStackOptions
import com.dorralio.nxtenterprise.test.TestLsActivity
import com.dorralio.nxtenterprise.test.TestRouter
import com.dorralio.nxtenterprise.test.TestScreen
import com.dorralio.nxtenterprise.test.TestVM
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The screen host, routes, menus, alerts and permission results, through TestLsActivity as the manifest declares it. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseHostTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clearStack() = BackStack.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(url: String? = null): TestLsActivity {
        val provider = LsActivityIntentProvider(TestLsActivity::class.java)
        val intent = url?.let { provider.createLs8ActivityIntent(app, it) } ?: provider.createLs8HomescreenActivityPageIntent(app)
        return Robolectric.buildActivity(TestLsActivity::class.java, intent).setup().get().also { idle() }
    }

    // A screen added through the wrapper fills full_screen_content, Tab moves focus,
    // and Back (through the navigation bus) pops to the screen below.
    @Test
    fun hostsScreensAndBackPops() {
        val activity = open()
        val first = TestScreen.getScreen()
        val second = TestScreen(TestVM(TestScreen.TestModel()), "second")
        activity.wrapper.addScreen(first)
        activity.wrapper.addScreen(second)
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.full_screen_content).childCount)
        assertEquals(second, BackStack.getForegroundScreen())
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))

        activity.onBackPressed()
        idle()
        assertEquals(first, BackStack.getForegroundScreen())

        // An override that consumes Back keeps the stack as it is.
        activity.wrapper.overrideOnBackPressed = { true }
        activity.onBackPressed()
        idle()
        assertEquals(first, BackStack.getForegroundScreen())
    }

    // The deep-link extra opens the route's screen, which
    // attaches its text entry fragment.
    @Test
    fun deepLinksOpenTextEntryTestScreens() {
        mapOf(
            "zensarix://textEntryBarTest" to TextEntryBarTestScreen::class,
            "zensarix://textEntryTest" to TextEntryTestScreen::class,
            "zensarix://fullSizeTextEntryTest" to FullSizeTextEntryTestScreen::class
        ).forEach { (url, screen) ->
            val activity = open(url)
            assertTrue(url, screen.isInstance(BackStack.getForegroundScreen()))
            assertTrue(url, activity.supportFragmentManager.fragments.isNotEmpty())
            BackStack.clear()
        }
    }

    // On both text-entry routes the gallery, camera and send
    // buttons show (the media bar inside its text entry fragment), and the gallery button opens the bar.
    @Test
    fun textEntryRoutesShowTheirButtons() {
        listOf("zensarix://textEntryBarTest", "zensarix://textEntryTest").forEach { url ->
            val activity = open(url)
            val buttons = listOf(R.id.media_icon, R.id.camera_icon, R.id.send_text).map { activity.findViewById<View>(it) }
            buttons.forEach { assertTrue(url, it.isShown && it.width > 0 && it.height > 0) }
            buttons[0].performClick()
            // The bar's state store answers off the main thread.
            repeat(250) { if (buttons[0].contentDescription == app.getString(R.string.acc_select_media)) { idle(); Thread.sleep(20) } }
            assertEquals(url, app.getString(R.string.acc_stop_selecting_media), buttons[0].contentDescription)
            BackStack.clear()
        }
    }

    // Tab on the only field that takes focus (a field tapped into: touch mode) has nowhere to go: it is
    // left unhandled and the app goes on.
    @Test
    fun tabOnTheLastFieldIsNotHandled() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = open("zensarix://textEntryBarTest")
        val field = activity.findViewById<View>(R.id.edit_text)
        // The field takes focus once the text entry has laid it out.
        for (i in 0 until 250) { if (field.requestFocus()) break; idle(); Thread.sleep(20) }
        assertTrue(field.isFocused && field.isInTouchMode)
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_TAB, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB)))
        assertFalse(activity.isFinishing)
    }

    // A generated test router, registered and started, shows a TestScreen.
    @Test
    fun testRouterStartsTestScreen() {
        val activity = open()
        RouteManager.registerRoute(TestRouter.generateRouter("zensarix://generated"))
        val route = RouteManager.getFeatureRouteFor(Route("zensarix://generated"), NoArgs)!!
        route.start(activity.wrapper, BackStackOptions.None) {
            runBlocking { activity.wrapper.addScreen(route.getScreen()!!) }
        }
        idle()
        assertTrue(BackStack.getForegroundScreen() is TestScreen)
    }

    /** The view's bottom edge in the window, which a view on the screen has within the window's height. */
    private fun View.bottomInWindow() = IntArray(2).also { getLocationInWindow(it) }[1] + height

    // The sheet shows its title and one row per button, and reports the tapped one.
    @Test
    fun optionsMenuReportsPickedButton() {
        val activity = open()
        var picked: OptionsMenuButtonModel? = null
        val buttons = listOf(
            OptionsMenuButtonModel(LsButton.Theme.Primary, R.string.ok, R.string.ok, 1),
            OptionsMenuButtonModel(LsButton.Theme.Basic, R.string.cancel, R.string.cancel, 2)
        )
        val args = OptionsMenuArgs(R.string.close, buttons, EntryTransition.None) { picked = it }
        RouteManager.getFeatureRouteFor(Route("zensarix://optionsmenu"), args)!!.start(activity.wrapper, BackStackOptions.None)
        idle()
        assertTrue(BackStack.getForegroundScreen() is OptionsMenuScreen)
        val title = activity.findViewById<TextView>(R.id.options_menu_title)
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(app.getString(R.string.close), title.text.toString())
        assertEquals(2, rows.childCount)
        listOf(title, rows).forEach { assertTrue(it.isShown && it.height > 0 && it.bottomInWindow() <= activity.window.decorView.height) }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<LsButton>(R.id.option_menu_button).performClick()
        idle()
        assertEquals(buttons[1], picked)
    }

    // The error bar shows title above message over the activity; its close area dismisses it.
    @Test
    fun errorBarShowsTitleAndMessage() {
        val activity = open()
        activity.showError("Title", "Message")
        idle()
        val title = activity.findViewById<TextView>(R.id.ls_snackbar_title)
        val message = activity.findViewById<TextView>(R.id.ls_snackbar_message)
        assertEquals("Title", title.text.toString())
        assertEquals("Message", message.text.toString())
        assertTrue(message.top >= title.bottom)
        val close = activity.findViewById<View>(R.id.ls_snackbar_dismiss_clickable_area)
        assertTrue(close.width > 0 && close.height > 0)
        close.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(null, activity.findViewById<View>(R.id.ls_snackbar_title))
    }

    // The alert activity shows the dialog and reports the clicked button.
    @Test
    fun alertReportsPositiveClick() {
        var hit = false
        AlertManager(app).showAlert(title = "T", positiveButton = AlertManager.AlertOption("OK") { hit = true })
        val intent = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(AlertActivity::class.java, intent).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(hit)
    }

    // A denial without rationale is remembered as "never ask again" and reaches
    // the foreground screen's location callback.
    @Test
    fun deniedPermissionReachesScreenAndIsRemembered() {
        val activity = open()
        var result: Boolean? = null
        val screen = object : Screen<TestScreen.Action, TestScreen.TestModel>(TestVM(TestScreen.TestModel()), "perm"), UsingLocation {
            override val layout = R.layout.test_screen
            override fun subscribeToModel(model: TestScreen.TestModel) {}
            override fun onLocationPermission(granted: Boolean, requestCode: Int) {
                result = granted
            }
        }
        activity.wrapper.addScreen(screen)
        activity.wrapper.onRequestPermissionsResult(
            PermissionsRequestCodes.LOCATION_REQ,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        idle()
        assertEquals(false, result)
        assertTrue(runBlocking { PermissionsRequestManager.checkIfNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION) })
    }
}
