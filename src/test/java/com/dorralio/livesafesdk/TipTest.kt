/*
 * Checks tip reporting and media uploads against the test server. Tips are built through
 * ReportTipActivity, Tip.Builder or EmergencyCall; the upload IntentService that the SDK starts is
 * then run by runStartedService. The results are checked in the server's recorded requests and
 * media, in MediaTable and TipTable rows, and in notifications. The helpers write small photo
 * files, put events straight into the server, and insert FAILED media rows through reflection so
 * that the retry and cancel actions have something to act on.
 */
package com.dorralio.livesafesdk

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.common.UploadStatus
import com.dorralio.livesafesdk.location.LatLng
import com.dorralio.livesafesdk.tip.EmergencyCall
import com.dorralio.livesafesdk.tip.Media
import com.dorralio.livesafesdk.tip.MediaActionIntentReceiver
import com.dorralio.livesafesdk.tip.ReportTipActivity
import com.dorralio.livesafesdk.tip.Tip
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.media.LsMedia
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TipTest : SafetyTestBase() {

    /**
     * Each photo is a four-byte file in the cache directory, which is why the uploaded sizes are
     * checked as 4.
     */
    private fun photo(name: String) = Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3, 4)) })

    // A registered user writes a tip with a location and two
    // photos; the upload service posts it and both media, and the chat opens with the popup.
    @Test
    fun reportedTipIsUploadedWithLocationAndMedia() {
        // The name registers the user, which reporting a tip needs, as the comment on this test
        // says.
        val sdk = startSession()
        sdk.user.setName(app, "Ann", "Lee").toBlocking().first()
        // Location permission and an enabled GPS provider let the activity try to find the
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = Robolectric.buildActivity(ReportTipActivity::class.java,
            ReportTipActivity.createIntent(app, TipTypeTable.init(app).get(13))).setup().get()
        // Play services' fused provider can't connect under Robolectric: the fix lands in the tip
        // builder as determineLocation's subscription puts it there.
        (ReportTipActivity::class.java.getDeclaredField("tipBuilder").apply { isAccessible = true }
            .get(activity) as Tip.Builder).setLatLng(LatLng(40.5, -75.25))
        // Two picked photos are fed in as successful media results, as the picker would return
        // them.
        listOf("a.jpg", "b.jpg").forEach { activity.onMediaResult(CoreResponse.Success(LsMedia(photo(it), app.contentResolver))) }
        activity.findViewById<EditText>(R.id.tipDescription).setText("Broken window")
        activity.findViewById<View>(R.id.bReportSubmit).performClick()

        // Submitting only starts the upload service; runStartedService takes that started intent
        // and runs its onHandleIntent while the main looper keeps running.
        runStartedService()
        await { server.media.size == 2 }
        // single() proves that the tip was posted once to the user's events endpoint.
        val tip = JsonParser.parseString(server.requests("POST", "users/\\d+/events").single().body).asJsonObject
        assertEquals("Broken window", tip["description"].asString)
        assertEquals(13, tip["eventTypeId"].asInt)
        assertEquals(42, tip["organizationId"].asInt)
        assertEquals(2, tip["sourceType"].asInt)
        assertEquals(40.5, tip["location"].asJsonObject["latitude"].asDouble, 0.0)
        // Each uploaded body has the four bytes of its photo file.
        assertEquals(listOf(4, 4), server.media.values.map { it.size })
        // Statuses are updated after the upload, so the MediaTable rows are polled until both hold
        // status 2.
        await {
            val rows = (Class.forName("com.dorralio.livesafesdk.tip.MediaTable").getDeclaredField("INSTANCE")
                .apply { isAccessible = true }.get(null) as com.dorralio.livesafesdk.common.Table).database
                .rawQuery("SELECT status FROM mediaTable", null)
            // Collects each row's status in cursor order until moveToNext returns false.
            generateSequence { if (rows.moveToNext()) rows.getInt(0) else null }.toList() == listOf(2, 2)
        }
        // After submitting, the report screen opens the chat with the popup flag set.
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertTrue(chat.getBooleanExtra("showPopupExtra", false))
    }

    // A rejected upload reaches the submitter's failure callback and leaves the queued row FAILED.
    @Test
    fun rejectedTipUploadReportsFailure() {
        val sdk = startSession()
        // The user's token on the server is replaced, so the token the client sends no longer
        // matches; this test relies on that rejection.
        server.users[sdk.user.id]!!.addProperty("token", "revoked")
        var failed: Tip? = null
        // The success callback throws, so an accepted upload fails the test.
        Tip.Builder().setDescription("x").setType(TipTypeTable.init(app).get(14)).build().submitTip({ throw AssertionError() }, { failed = it })
        runStartedService()
        await { failed != null }
        // The queued row is found by the tip's table id and must be left as FAILED.
        assertEquals(UploadStatus.FAILED, com.dorralio.livesafesdk.tip.TipTable.getInstance().getStatus(failed!!.tipTableId))
    }

    // The user's events come back as tips, with their types from the table.
    @Test
    fun tipListHasTheUsersTips() {
        val sdk = startSession()
        var tips: List<Tip>? = null
        // The two events are put straight into the server, with no client upload.
        repeat(2) { i ->
            new(sdk.user.id, "tip $i")
        }
        sdk.getTips { tips = it }
        await { tips != null }
        assertEquals(listOf("tip 0", "tip 1"), tips!!.map { it.description })
        // Type id 13 in the server event resolves through the local table to the name given in
        // setup.
        assertEquals("Suspicious activity", tips!![0].type.name)
    }

    /**
     * Stores a server-side event of type 13 for the user and returns its new id, which callers can
     * use as a tip id.
     */
    private fun new(userId: Long, text: String): Long {
        val id = server.nextId()
        server.events[id] = JsonParser.parseString("""{"eventId":$id,"userId":$userId,"description":"$text","eventTypeId":13,"dateCreated":1}""").asJsonObject
        return id
    }

    // No number fails; with a number and type the dialer opens and a tracked tip is
    // sent with the emergency notification.
    @Test
    fun emergencyCallDialsAndSendsTrackedTip() {
        val sdk = startSession()
        var failure: Exception? = null
        // An empty number fails synchronously with IllegalArgumentException; nothing is awaited
        // before the check.
        sdk.makeCall(EmergencyCall.Builder().setNumber("").setTipTypeId(13).build(), { }, { failure = it })
        assertTrue(failure is IllegalArgumentException)

        // A dialer is registered for tel:911 so that the dial intent can resolve.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:911")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        var called: Tip? = null
        sdk.makeCall(EmergencyCall.Builder().setNumber("911").setTipTypeId(13).build(), { called = it }, { throw it })
        // The dialer is started at once, before the tracked tip is uploaded.
        assertEquals("tel:911", shadowOf(app).nextStartedActivity.dataString)
        // The tracked tip goes through the same upload service as a reported tip.
        runStartedService()
        await { called != null }
        // The tip's description is built from the number that was called.
        assertEquals("User is calling 911", JsonParser.parseString(server.requests("POST", "users/\\d+/events").single().body).asJsonObject["description"].asString)
        // The emergency notification appears asynchronously, so it is awaited before the tracking
        // flag is checked.
        await { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(600) != null }
        assertTrue(sdk.isEmergencyTracking)
    }

    /**
     * MediaTable is reached by its name through reflection; a FAILED photo row is inserted for the
     * given tip id and returned with its table.
     */
    private fun failedMedia(tipId: Long, name: String): Pair<com.dorralio.livesafesdk.common.Table, Media> {
        val table = Class.forName("com.dorralio.livesafesdk.tip.MediaTable").getMethod("init", Context::class.java).apply { isAccessible = true }.invoke(null, app)
        val media = Media(0, tipId, photo(name), Media.MediaType.PHOTO, UploadStatus.FAILED)
        table.javaClass.getMethod("insert", Media::class.java).apply { isAccessible = true }.invoke(table, media)
        return table as com.dorralio.livesafesdk.common.Table to media
    }

    /**
     * Returns null when no row has the media's rowId, which is how the cancel test shows that the
     * row was deleted.
     */
    private fun status(table: com.dorralio.livesafesdk.common.Table, media: Media) =
        table.database.rawQuery("SELECT status FROM mediaTable WHERE _id = ?", arrayOf(media.rowId.toString())).let { if (it.moveToNext()) it.getInt(0) else null }

    // "cancel" on a failed media notification drops its row.
    @Test
    fun cancelActionDeletesTheMediaRow() {
        startSession()
        // Tip 5 does not exist on the server; cancel only needs the local row.
        val (table, media) = failedMedia(5, "c.jpg")
        MediaActionIntentReceiver().onReceive(app, Intent(MediaActionIntentReceiver.ACTION_EVENT_CANCEL)
            .putExtra(MediaActionIntentReceiver.EXTRA_MEDIA, media))
        assertEquals(null, status(table, media))
    }

    // "retry" uploads the media again; once it is up, no upload notification is left.
    @Test
    fun retryActionUploadsAndEndsItsNotification() {
        val sdk = startSession()
        // Retrying needs an event that exists on the server, so the media's tip id comes from
        // new().
        val (table, media) = failedMedia(new(sdk.user.id, "with a photo"), "r.jpg")
        MediaActionIntentReceiver().onReceive(app, Intent(MediaActionIntentReceiver.ACTION_EVENT_RETRY)
            .putExtra(MediaActionIntentReceiver.EXTRA_MEDIA, media))
        // The retry uploads asynchronously; its row must reach SUCCEEDED.
        await { status(table, media) == UploadStatus.SUCCEEDED.value }
        assertEquals(1, server.media.size)
        // The upload notification uses the media's row id as its id, and that id must be gone once
        // the upload succeeds.
        assertEquals(null, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(media.rowId.toInt()))
    }
}
