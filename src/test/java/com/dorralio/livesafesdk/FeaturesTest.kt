/*
 * Drives SDK features end to end under Robolectric against the test server that SafetyTestBase
 * starts for each test: location fixes delivered to the tracker's receiver, emergency tracking,
 * feature toggles, sidekick deeplinks, Google Analytics hits, the media preview screen,
 * registration and tip-type parsing. Almost every test first calls startSession so that a user,
 * organization 42 and the tip-type table exist. Asynchronous results are reached through await,
 * which idles the main looper until a condition holds, or through toBlocking on Rx calls.
 * Server-side effects are checked by reading the requests the server recorded, or its locations,
 * users and media maps.
 */
package com.dorralio.livesafesdk

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.analytics.GaAnalyticsWrapper
import com.dorralio.analytics.GoogleAnalyticsService
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.UploadStatus
import com.dorralio.livesafesdk.featuretoggle.FeatureToggle
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.dorralio.livesafesdk.organization.OrganizationWebService
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer
import com.dorralio.livesafesdk.sidekick.Feature
import com.dorralio.livesafesdk.sidekick.ZensaRixFeature
import com.dorralio.livesafesdk.sidekick.ZensaRixFeatureManager
import com.dorralio.livesafesdk.tip.Media
import com.dorralio.livesafesdk.tip.MediaPreviewActivity
import com.dorralio.livesafesdk.tip.TipType
import com.dorralio.locationtracker.LocationTrackerStopReceiver
import com.dorralio.locationtracker.LocationUpdatesBroadcastReceiver
import com.dorralio.nxtenterprise.analytics.AnalyticsWrapper
import com.google.android.gms.location.LocationResult
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

/**
 * SafetyTestBase gives each test a new server and cleared SDK singletons, so nothing carries over
 * between these tests.
 */
@RunWith(RobolectricTestRunner::class)
class FeaturesTest : SafetyTestBase() {

    /**
     * Only latitude, accuracy and time vary, so a test can tell which fix was sent by the latitude
     * that reaches the server.
     */
    private fun fix(lat: Double, accuracy: Float, time: Long) = Location("fused").apply {
        latitude = lat; longitude = 2.0; this.accuracy = accuracy; this.time = time
    }

    /**
     * Wraps the fixes in a LocationResult under the extra key from which a LocationResult is
     * extracted from an intent, as a fused-location update would deliver it.
     */
    private fun locationUpdate(vararg fixes: Location) = Intent(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES)
        .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(fixes.toList()))

    // The newest fix better than 250 m is sent, with the scheduled reason.
    @Test
    fun passiveUpdateSendsNewestAccurateFix() {
        startSession()
        // Trace: the fix at time 2000 has accuracy 900 and is dropped; of the two fixes left
        // (times 1000 and 500), the newest has latitude 1.0.
        LocationUpdatesBroadcastReceiver().onReceive(app, locationUpdate(fix(1.0, 100f, 1000), fix(3.0, 50f, 500), fix(2.0, 900f, 2000)))
        await { server.locations.isNotEmpty() }
        // single() also proves that the older accurate fix at latitude 3.0 was not sent as well.
        val sent = server.locations.single()
        assertEquals(1.0, sent["latitude"].asDouble, 0.0)
        assertEquals(1, sent["locationUpdateReason"].asInt)
    }

    // While tracking a tip, every fix goes to the tracked event; the stop
    // action ends tracking and its notification.
    @Test
    fun emergencyTrackingSendsEventLocationsUntilStopped() {
        val sdk = startSession()
        // Emergency tracking is started with fine-location permission granted and the GPS provider
        // enabled on the shadow LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Type 19 is read from the local table, which startSession waits to fill.
        val tip = com.dorralio.livesafesdk.tip.Tip.Builder().setId(77).setType(TipTypeTable.init(app).get(19)).build()
        // The error callback rethrows, so any failure to start tracking fails the test.
        sdk.startEmergencyTracking(tip, { }, { throw it })
        assertTrue(sdk.isEmergencyTracking)
        LocationUpdatesBroadcastReceiver().onReceive(app, locationUpdate(fix(1.0, 10f, 1), fix(1.5, 10f, 2)))
        await { server.locations.size == 2 }
        // Both fixes are tagged with the tracked tip's id 77 as the single entry of eventIds.
        assertEquals(listOf(77L, 77L), server.locations.map { it["eventIds"].asJsonArray.single().asLong })

        LocationTrackerStopReceiver().onReceive(app, Intent(LocationTrackerStopReceiver.STOP_ACTION))
        assertFalse(sdk.isEmergencyTracking)
        // Stopping also cancels the tracking notification, so the shadow NotificationManager no
        // longer holds id 600.
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(600))
    }

    // The organization's toggles come from the server; a local override wins.
    @Test
    fun featureTogglesLoadAndLocalOverrideWins() {
        val id = "5f42f535-6ea8-447c-8a97-604f6abc1549"
        // Only organization 42, the session's organization, is given this toggle id on the server.
        server.features[42] = mutableListOf(id)
        startSession()
        await { FeatureToggle.isFeatureEnabled(id) }
        // Overrides are kept in the user's toggle store, which a start with a restored user opens.
        startSession()
        await { FeatureToggle.isFeatureEnabled(id) }
        // Turning the toggle off locally for organization 42 disables it at once.
        FeatureToggle.toggleFeature(id, false, 42)
        assertFalse(FeatureToggle.isFeatureEnabled(id))
        // The server list is applied again with the id enabled, yet the local override keeps the
        // toggle off.
        FeatureToggle.setTogglesFromApi(listOf(id), 42)
        assertFalse(FeatureToggle.isFeatureEnabled(id))
    }

    // Registered users get the deeplink; without an app for it, "not installed".
    // Unregistered users are sent to registration.
    @Test
    fun sidekickOpensDeeplinkOrRegistration() {
        val sdk = startSession()
        ZensaRixFeatureManager.start(ZensaRixFeature(Feature.INBOX), { throw it }, app)
        // The user is not registered yet, so the feature start opens RegisterUserActivity instead
        // of asking for a deeplink.
        assertEquals(RegisterUserActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Setting a name registers the user; toBlocking().first() waits for the server call to
        // finish.
        sdk.user.setName(app, "Ann", "").toBlocking().first()
        var error: Throwable? = null
        ZensaRixFeatureManager.start(ZensaRixFeature(Feature.INBOX), { error = it }, app)
        await { error != null }
        assertEquals("Zensarix is not installed", error!!.message)
        // The deeplink request names the feature in lowercase under lsfeature.
        val request = JsonParser.parseString(server.requests("POST", "sidekick/deeplinks").single().body).asJsonObject
        assertEquals("inbox", request["lsfeature"].asString)

        // A resolver is now registered for the deeplink, so the third start can launch it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("zensarix://inbox")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "z"; name = "Z" } })
        ZensaRixFeatureManager.start(ZensaRixFeature(Feature.INBOX), { throw it }, app)
        // The launch happens after an asynchronous server call, so the test waits for it.
        await { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("zensarix://inbox", shadowOf(app).nextStartedActivity.dataString)
    }

    // The GA wrapper, reached through the enterprise AnalyticsWrapper interface,
    // sends a screen hit with the session's ids.
    @Test
    fun analyticsWrapperSendsScreenHit() {
        val sdk = startSession()
        // The Retrofit service points at the test server, so the hit it sends is recorded there
        // instead of leaving the machine.
        val service = Retrofit.Builder().baseUrl(server.url).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(GoogleAnalyticsService::class.java)
        val wrapper: AnalyticsWrapper = GaAnalyticsWrapper(service)
        // testOverride is reset in finally, and again in SafetyTestBase's setup, so a failing call
        // cannot leave it on for later tests.
        GaAnalyticsWrapper.testOverride = true
        try {
            wrapper.reportScreen("Report_tipDetails")
        } finally {
            GaAnalyticsWrapper.testOverride = false
        }
        await { server.requests("POST", "collect").isNotEmpty() }
        // Splits the raw query into key and value at the first '='; values are not URL-decoded.
        // For example, "t=screenview&cd=Report_tipDetails" becomes {t=screenview,
        // cd=Report_tipDetails}.
        val query = server.requests("POST", "collect").single().query!!.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        assertEquals("screenview", query["t"])
        assertEquals("Report_tipDetails", query["cd"])
        // The client id is the session user's id, and cd2 carries the organization name set up for
        // org 42.
        assertEquals(sdk.user.id.toString(), query["cid"])
        assertEquals("Org", query["cd2"])
    }

    // Photos and videos under their headers; a long-press delete returns the rest,
    // also after a rotation.
    @Test
    fun mediaPreviewDeletesLongPressedItem() {
        startSession()
        // Both items belong to tip 5 and are marked uploaded; one is a photo and one is a video.
        val photo = Media(1, 5, Uri.parse("file:///a.jpg"), Media.MediaType.PHOTO, UploadStatus.SUCCEEDED)
        val video = Media(2, 5, Uri.parse("file:///b.mp4"), Media.MediaType.VIDEO, UploadStatus.SUCCEEDED)
        val controller = Robolectric.buildActivity(MediaPreviewActivity::class.java,
            MediaPreviewActivity.createIntent(app, listOf(photo, video), true)).setup()
        val activity = controller.get()
        // Four rows: a header and one item for photos, and a header and one item for videos.
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rvMedia).adapter!!.itemCount)
        @Suppress("UNCHECKED_CAST")
        val shown = MediaPreviewActivity::class.java.getDeclaredField("mediaList").apply { isAccessible = true }.get(activity) as List<Media>
        activity.mediaItemLongClicked(shown.first { it.mediaType == Media.MediaType.PHOTO && it.uri != null })
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the delete posted to the main looper before the result is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result intent carries only the media that is left, id 2, under filesExtra.
        assertEquals(listOf(2L), result.resultIntent.getParcelableArrayListExtra<Media>("filesExtra")!!.map { it.mediaId })
        // recreate() stands in for a rotation; the recreated activity must keep the reduced list
        // and the same result.
        val rotated = controller.recreate().get()
        val rows = rotated.findViewById<RecyclerView>(R.id.rvMedia).adapter!!
        // One header over the one video left (header 0, item 1).
        assertEquals(listOf(0, 1), (0 until rows.itemCount).map { rows.getItemViewType(it) })
        assertEquals(Activity.RESULT_OK, shadowOf(rotated).resultCode)
        assertEquals(listOf(2L), shadowOf(rotated).resultIntent.getParcelableArrayListExtra<Media>("filesExtra")!!.map { it.mediaId })
    }

    // Registration screen: a first name is required; with one, the user is registered.
    @Test
    fun registerUserActivityRegistersTheUser() {
        startSession()
        val activity = Robolectric.buildActivity(RegisterUserActivity::class.java, Intent(app, RegisterUserActivity::class.java)).setup().get()
        activity.findViewById<android.view.View>(R.id.bRegister).performClick()
        // With an empty first name the click does not register the user, so the activity stays
        // open.
        assertFalse(activity.isFinishing)
        activity.findViewById<EditText>(R.id.etFirstName).setText("Ann")
        activity.findViewById<android.view.View>(R.id.bRegister).performClick()
        // Registration goes through the server, so finishing is awaited rather than checked at
        // once.
        await { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(ZensaRixSDK.isUserRegistered())
    }

    // Stored types resolve bare ids, unknown ids get an
    // empty type; the organization's empty emergency text falls back to the default.
    @Test
    fun tipTypesAndOrganizationCustomization() {
        startSession()
        // The deserializer looks types up in the table that startSession filled, so it must run
        // after the session has started.
        val gson = GsonBuilder().registerTypeAdapter(TipType::class.java, TipTypeDeserializer()).create()
        // A bare id 13 resolves to the stored type 13, whose hint text was set when the server was
        // set up.
        assertEquals("What did you see?", gson.fromJson(JsonPrimitive(13), TipType::class.java).hintText)
        // Id 99 is unknown, so an empty type with an empty name comes back instead of null.
        assertEquals("", gson.fromJson(JsonPrimitive(99), TipType::class.java).name)
        // Organization 43 is fetched directly from the web service, blocking until the response
        // arrives.
        val org = OrganizationWebService(app).getOrganizationCustomization(43).toBlocking().first()
        assertEquals("Other org", org.name)
        assertEquals(7, org.cartel.id)
        // The three types are the three added to the server in setup (13, 14 and 19).
        assertEquals(3, org.tipTypes.size)
        // The organization sends no emergency text, so the app's default string is used.
        assertEquals(app.getString(R.string.message_police_hint_text), org.customization.emergencyText)
    }
}
