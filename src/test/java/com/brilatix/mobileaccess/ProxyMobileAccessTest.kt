package com.brilatix.mobileaccess

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.activity.result.ActivityResult
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.signInToCloud
import co.rallaro.sdk.ui.AuthActivity
import co.rallaro.sdk.services.BleScannerService
import co.rallaro.stubs.ProxyCloudServer
import co.rallaro.stubs.StandInBleClient
import co.rallaro.stubs.StandInReader
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.google.android.material.appbar.CollapsingToolbarLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * PX-CARDS: the proxy credential screen, opened from the home's proxy module in its own activity, lists the SDK user's
 * cards.
 */
@RunWith(AppTestRunner::class)
class ProxyMobileAccessTest : AppServerTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val email = "ada@harbor.example"
    private lateinit var cloud: ProxyCloudServer
    private val reader = StandInReader("door-1")

    @Before
    fun cloud() {
        cloud = ProxyCloudServer().start()
        cloud.addUser(ProxyCloudServer.User(email, null, listOf(
            ProxyCloudServer.Credential("c1", "Main door", "https://cdn.example/c1.png", "card-1"))))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ProxySDK.PK_BASE_URL, cloud.url).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        ProxySDK.setBleClient(StandInBleClient(reader))
    }

    @After
    fun stopCloud() {
        BleScannerService.stop()
        ProxySDK.setBleClient(null)
        RxJavaPlugins.setNewThreadSchedulerHandler(null)
        cloud.stop()
    }

    /** The proxy screen's own activity, as [activity] started it. */
    private fun proxyHostStartedBy(activity: MainActivity): ProxyMobileAccessActivity {
        val intent = until { shadowOf(activity).nextStartedActivity }
        assertEquals(ProxyMobileAccessActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ProxyMobileAccessActivity::class.java, intent).setup().get()
    }

    /** The home's proxy module opens the screen in its own activity. */
    private fun openProxyModule(): Pair<MainActivity, ProxyMobileAccessFragment> {
        val (activity, home) = openHomeFromStart()
        home.presenter.handleModuleClick(TraitEntity("m1", "Doors", "NATIVE", "proxy"))
        val host = proxyHostStartedBy(activity)
        // The card photos load through Glide, whose own fragment joins the activity's.
        return activity to until { host.supportFragmentManager.fragments.filterIsInstance<ProxyMobileAccessFragment>().firstOrNull()?.takeIf { it.view != null } }
    }

    /**
     * RX-SESSION, RX-HEALTH, RX-DIAG: with the user signed in, the SDK's scanner finds the reader in range, whose
     * session opens the door with the user's credential and is reported; then the reader's log is read. A cancelled
     * sign-in closes the proxy screen, not the app.
     */
    @Test
    fun signedInUserSeesTheCardsAndOpensTheDoorInRange() {
        ProxySDK.init(app)
        signInToCloud(cloud, email)
        reader.acceptedCredentials += "card-1"
        val (main, screen) = openProxyModule()
        val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        until { list.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.noContentTitle).visibility)

        until { reader.unlocks.takeIf { it == 1 } }
        until { component.localLoggerListener().logs.firstOrNull { it?.trackData?.get("Reader status") == "EVENT UNLOCKED" } }
        until { reader.diagnosticCommands.firstOrNull() }

        screen.presenter.handleActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertTrue(screen.requireActivity().isFinishing)
        assertFalse(main.isFinishing)
    }

    /**
     * RX-SESSION, RX-HEALTH: two readers in range together get one session at a time, each with its own outcome. The
     * health reads run on the main looper, so the first reader's are still in flight when the second reader is found.
     */
    @Test
    fun twoReadersInRangeTakeTurns() {
        RxJavaPlugins.setNewThreadSchedulerHandler { AndroidSchedulers.mainThread() }
        ProxySDK.setBleClient(StandInBleClient(reader, StandInReader("door-2", "00:11:22:33:44:66")))
        ProxySDK.init(app)
        signInToCloud(cloud, email)
        reader.acceptedCredentials += "card-1"
        openProxyModule()
        val outcomes = { component.localLoggerListener().logs.mapNotNull { it?.trackData?.get("Reader status") } }
        until { outcomes().takeIf { it.size == 2 } }
        assertEquals(listOf("EVENT UNLOCKED", "EVENT DENIED"), outcomes())
        assertEquals(1, reader.unlocks)
    }

    /** PX-CARDS: the screen's collapsing header draws the localized title (right of the back button), as the other access screens show it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun headerShowsTheTitle() {
        ProxySDK.init(app)
        val view = openProxyModule().second.requireView()
        val header = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing)
        assertEquals("Mobile access", header.title)
        val back = view.findViewById<Toolbar>(R.id.toolbar).run { (0 until childCount).map(::getChildAt).first { it is ImageButton }.right }
        val shot = Bitmap.createBitmap(header.width, header.height, Bitmap.Config.ARGB_8888).also { header.draw(Canvas(it)) }
        assertTrue((back until shot.width).any { x -> (0 until shot.height).any { y -> shot.getPixel(x, y) != 0 } })
    }

    /** PX-LOGIN: a user not signed in to the SDK gets its sign-in for the app's address; once signed in, the cards load. */
    @Test
    fun userNotSignedInSignsInThenSeesTheCards() {
        ProxySDK.init(app)
        val (_, screen) = openProxyModule()
        val signIn = until { shadowOf(screen.requireActivity()).nextStartedActivity }
        assertEquals(AuthActivity::class.java.name, signIn.component?.className)
        assertEquals(email, signIn.getStringExtra(AuthActivity.EXTRA_EMAIL))

        signInToCloud(cloud, email)
        screen.presenter.handleActivityResult(ActivityResult(Activity.RESULT_OK, null))
        val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        until { list.adapter?.itemCount?.takeIf { it == 1 } }
    }

    /** MAINT: the maintenance screen's proxy module opens the proxy screen as the home's does, the SDK's sign-in for the user. */
    @Test
    fun maintenanceScreenOpensTheProxyModule() {
        ProxySDK.init(app)
        signIn()
        component.sharedPreferences().edit().putBoolean("MAINTENANCE_MODE", true).commit()
        val activity = launchMain()
        until { activity.shown as? MaintenanceFragment }.presenter.handleModuleClick(TraitEntity("m1", "Doors", "NATIVE", "proxy"), null)
        val host = proxyHostStartedBy(activity)
        assertEquals(email, until { shadowOf(host).nextStartedActivity }.getStringExtra(AuthActivity.EXTRA_EMAIL))
    }
}
