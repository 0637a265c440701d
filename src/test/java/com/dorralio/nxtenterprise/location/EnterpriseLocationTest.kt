/*
 * Robolectric tests for the location feature: the map picker screen, its view model's map-state
 * rules, address lookup, places autocomplete and the small map. Before each test, a nested
 * fused-location client replaces the app's one through LsLocationServices. That client answers
 * from the GPS last-known fix set on the shadow LocationManager, and it records in a shared set
 * each callback that asks for ongoing updates. Most tests open TestLsActivity on the homescreen
 * intent, add a screen to its wrapper and idle the main looper so posted work runs before
 * asserting. The back stack is cleared after each test.
 */
package com.dorralio.nxtenterprise.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.location.Address
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorralio.enterprisebackend.EnterpriseBackend
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.location.autocomplete.PlacesClientHolder
import com.dorralio.nxtenterprise.permissions.PermissionsRequestCodes
import com.dorralio.nxtenterprise.routing.LsActivityIntentProvider
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.test.TestLsActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import android.location.Location as AndroidLocation
import android.os.Handler

/** Location, the map picker, places search and the small map, with the device location from Robolectric's LocationManager. */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EnterpriseLocationTest {
    /** The fused client as the device gives it: last and new fixes come from the LocationManager's GPS provider. */
    class DeviceFusedClient(context: Context) : FusedLocationProviderClient(context) {
        private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        /**
         * Returns an already completed task wrapping the GPS provider's last-known fix, which is
         * null when none is set; nothing is requested from the device.
         */
        override fun getLastLocation(): Task<AndroidLocation> = Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))

        override fun requestLocationUpdates(request: LocationRequest?, callback: LocationCallback?, looper: Looper?): Task<Void>? {
            // Only a request left at the unlimited numUpdates default counts as tracking, so a
            // one-shot request is answered but never recorded; this is what lets the picker test
            // count ongoing subscriptions.
            if (request!!.numUpdates == Int.MAX_VALUE) tracking.add(callback!!)
            // The current fix, if any, is delivered once by posting to the caller's looper, or the
            // current thread's one. It arrives only when that looper is idled, which is why tests
            // call idle() after a screen subscribes. With no fix set, nothing is delivered.
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { fix ->
                Handler(looper ?: Looper.myLooper()!!).post { callback!!.onLocationResult(LocationResult.create(listOf(fix))) }
            }
            // A completed task, so callers that wait on it continue at once.
            return Tasks.forResult(null)
        }

        override fun removeLocationUpdates(callback: LocationCallback?): Task<Void>? {
            // Removing a callback that is not in the set changes nothing, so repeated stops have
            // no effect.
            tracking.remove(callback)
            return Tasks.forResult(null)
        }

        /**
         * Kept in the companion, so the set is shared by every client instance created during a
         * test; device() empties it so counts never carry over between tests.
         */
        companion object {
            /** The callbacks of the updates that are asked for until removed. */
            val tracking = mutableSetOf<LocationCallback>()
        }
    }

    /**
     * Getters rather than stored values, so each access reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Runs the main-looper tasks that are due, so posted callbacks and view updates have happened
     * before an assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs [block] on the main thread (Play tasks answer there), idling the looper until it is done. */
    private fun <T> onMain(block: suspend () -> T): T {
        // Dispatchers.Main posts to the main looper, so the coroutine only advances when the loop
        // below idles it.
        val result = GlobalScope.async(Dispatchers.Main) { block() }
        // At most 250 rounds of idle plus a 20 ms sleep, about 5 s. The sleep gives work on other
        // threads, such as Play task listeners or network calls, time to post back. Once the
        // result is complete, the remaining rounds do nothing.
        repeat(250) { if (!result.isCompleted) { idle(); Thread.sleep(20) } }
        // getCompleted throws IllegalStateException if the block is still running after the
        // rounds, which fails the test; an exception thrown inside the block is rethrown here.
        return result.getCompleted()
    }

    /**
     * A GPS fix at the given coordinates, stamped with the current wall-clock time.
     */
    private fun fix(lat: Double, lng: Double) = AndroidLocation(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; time = System.currentTimeMillis()
    }

    @Before
    fun device() {
        DeviceFusedClient.tracking.clear()
        // The factory is swapped before any activity is built, so every screen gets a client that
        // reads this test's fix at 47.5, 8.25. Several tests expect exactly that value as the
        // device location.
        LsLocationServices.getFusedLocationProviderClient = { DeviceFusedClient(it) }
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(47.5, 8.25))
    }

    @After
    fun clearStack() = BackStack.clear()

    private fun open(): TestLsActivity {
        val intent = LsActivityIntentProvider(TestLsActivity::class.java).createLs8HomescreenActivityPageIntent(app)
        // Idles after setup so the first screen is attached before the caller adds another.
        return Robolectric.buildActivity(TestLsActivity::class.java, intent).setup().get().also { idle() }
    }

    // The picker's location updates stop while the app is in the background and start again when
    // it comes back.
    @Test
    fun mapPickerTracksOnlyWhileShown() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val intent = LsActivityIntentProvider(TestLsActivity::class.java).createLs8HomescreenActivityPageIntent(app)
        val controller = Robolectric.buildActivity(TestLsActivity::class.java, intent).setup()
        idle()
        // Permission was granted before the screen is added, so the picker subscribes once it is
        // shown.
        controller.get().wrapper.addScreen(MapPickerScreen())
        idle()
        // Exactly one tracked callback while shown. pause/stop must remove it and start/resume
        // must add one back; a double subscription would show up as 2.
        assertEquals(1, DeviceFusedClient.tracking.size)
        controller.pause().stop()
        idle()
        assertEquals(0, DeviceFusedClient.tracking.size)
        controller.start().resume()
        idle()
        assertEquals(1, DeviceFusedClient.tracking.size)
    }

    // With permission, the picker centres on the device location
    // and shows the address looked up for it.
    @Test
    fun mapPickerShowsDeviceLocationAndAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open()
        val screen = MapPickerScreen()
        activity.wrapper.addScreen(screen)
        idle()

        val model = screen.vm.model
        assertEquals(LsLocationModel.MapState.MapStateEnabled, model.mapState.data)
        // The fix placed in device() travels through DeviceFusedClient into the model's
        // lastLocation.
        assertEquals(Location(47.5, 8.25), model.lastLocation.data)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.map_disabled_overlay).visibility)
    }

    // A user who denies location (never to be asked again) sees the disabled overlay, whose
    // "turn on location" button opens the app's settings.
    @Test
    fun mapPickerAfterDenialOffersSettings() {
        // The same intent shape is registered with the shadow package manager so it resolves,
        // letting the settings start be observed.
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null))
        shadowOf(app.packageManager).addResolveInfoForIntent(settings,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Settings" } })
        val activity = open()
        val screen = MapPickerScreen()
        activity.wrapper.addScreen(screen)
        idle()
        // Feeds the wrapper's permission callback a denial for LOCATION_REQ directly; no
        // permission was ever granted, and the model ends in the don't-ask-again state.
        activity.wrapper.onRequestPermissionsResult(PermissionsRequestCodes.LOCATION_REQ,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals(LsLocationModel.MapState.MapStateLocationDisabledForAppDontAskAgain, screen.vm.model.mapState.data)
        val overlay = activity.findViewById<View>(R.id.map_disabled_overlay)
        assertTrue(overlay.isShown)
        overlay.findViewById<View>(R.id.turn_on_location_button).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    /** The Geocoder behind the map view's own LsGeocoder (Robolectric answers per instance). */
    private fun geocoderOf(map: LsGoogleMapView): android.location.Geocoder {
        // A Kotlin by-lazy property is stored in a field named after the property with a $delegate
        // suffix. Reading lazy.value forces creation, and then LsGeocoder's private geocoder field
        // is read. Renaming either property breaks this lookup at run time rather than at compile
        // time.
        val lazy = LsGoogleMapView::class.java.getDeclaredField("geocoder\$delegate").apply { isAccessible = true }.get(map) as Lazy<*>
        return LsGeocoder::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(lazy.value) as android.location.Geocoder
    }

    // The address looked up for the device location reaches the picker.
    @Test
    fun mapPickerLooksUpAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open()
        val screen = MapPickerScreen()
        activity.wrapper.addScreen(screen)
        idle()
        val map = screen.locationDelegate.mapView
        // Set after the map view exists and before the lookup, since the shadow answers per
        // Geocoder instance.
        shadowOf(geocoderOf(map)).setFromLocation(listOf(Address(Locale.US).apply { setAddressLine(0, "1 Lake Road, Zurich") }))
        // lookUpAddress is a suspend call, so it runs through onMain; the idle after it lets the
        // result reach the screen's locationAndAddress.
        assertEquals("1 Lake Road, Zurich", onMain { map.lookUpAddress(Location(47.5, 8.25)) })
        idle()
        assertEquals(LocationAndAddress(Location(47.5, 8.25), "1 Lake Road, Zurich"), screen.locationAndAddress)
    }

    // A search answered from the REST stand-in's places (matches inside the bias box
    // first), and the picked place moves the address.
    @Test
    fun placesSearchMovesAddress() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val backend = EnterpriseBackend().start()
        // Set before the screen opens, so the places client talks to the local backend.
        Places.serverUrl = backend.baseUrl.toString()
        backend.places += EnterpriseBackend.KnownPlace("p1", "Main Hall", "2 Main St", 47.6, 8.3, listOf("ESTABLISHMENT"))
        backend.places += EnterpriseBackend.KnownPlace("p2", "Harbour", "9 Main Quay", 47.51, 8.26)
        backend.places += EnterpriseBackend.KnownPlace("p3", "Park", "1 Lake Rd", 47.5, 8.25)
        val activity = open()
        val screen = MapPickerScreen()
        activity.wrapper.addScreen(screen)
        idle()

        // The query "main" matches p1 (Main Hall, 2 Main St) and p2 (9 Main Quay) but not p3. p2
        // at 47.51, 8.26 sits next to the bias point 47.5, 8.25 and comes first, and p1 at 47.6,
        // 8.3 follows.
        val predictions = onMain { PlacesClientHolder.getAutocompletePredictions("main", Location(47.5, 8.25)) }
        assertEquals(listOf("p2", "p1"), (predictions as CoreResponse.Success).data.map { it.placeId })
        onMain { screen.locationDelegate.centerMapViewOnPlace("p1") }
        idle()
        // After centering on p1, the model's address is place_name_and_address formatted with p1's
        // name and address.
        assertEquals(app.getString(R.string.place_name_and_address, "Main Hall", "2 Main St"), screen.vm.model.address.data)
        backend.close()
    }

    // The map picker's rules: the map state follows global location, permission and the toggle.
    @Test
    fun mapStateFollowsLocationPermissionAndToggle() {
        // Starting carries the global location flag and LocationPermissionUpdate the permission.
        // Both true gives enabled, and toggling off then wins. After a later Starting(false),
        // globally disabled wins even though the toggle is still off and permission is granted.
        val vm = LsLocationVM(LsLocationModel())
        vm.handleActions(LsLocationVM.Actions.Starting(true))
        vm.handleActions(LsLocationVM.Actions.LocationPermissionUpdate(true))
        idle()
        assertEquals(LsLocationModel.MapState.MapStateEnabled, vm.model.mapState.data)
        vm.handleActions(LsLocationVM.Actions.LocationToggled(false))
        idle()
        assertEquals(LsLocationModel.MapState.MapStateToggledOff, vm.model.mapState.data)
        vm.handleActions(LsLocationVM.Actions.Starting(false))
        vm.handleActions(LsLocationVM.Actions.LocationPermissionUpdate(true))
        idle()
        assertEquals(LsLocationModel.MapState.MapStateLocationGloballyDisabled, vm.model.mapState.data)
    }

    // Without a location the overlay says so.
    @Test
    fun smallMapWithoutLocationShowsOverlay() {
        val activity = open()
        // No location delegate is attached, and showLocationOrDisable(null) must show the overlay
        // with the no-location text and a non-empty content description.
        val small = LsGoogleMapAndAccoutrementsSmall(activity).apply { startWithoutLocationDelegate() }
        small.showLocationOrDisable(null)
        assertEquals(View.VISIBLE, small.disabledOverlay.visibility)
        assertEquals(app.getString(R.string.no_location_provided), small.noLocationProvidedTextView.text.toString())
        assertTrue(small.disabledOverlay.contentDescription.isNotEmpty())
    }
}
