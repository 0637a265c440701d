/*
 * Robolectric tests for media: the text entry bar with gallery attachments, and turning picked
 * uris into multipart upload parts. They also cover the full-screen media pager with thumbnails
 * and downloads, preview and download notifications, the attachments route, and image loading with
 * retries. All tests share one EnterpriseBackend, started lazily on first use in the companion.
 * Before each test the REST adapter is pointed at that backend and an account is registered under
 * TOKEN; the back stack is cleared after each test. Tests wait for off-main-thread work by idling
 * the main looper in short rounds, and check server-side effects through the backend's media map
 * and request log.
 */
package com.dorralio.nxtenterprise.media

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.enterprisebackend.EnterpriseBackend
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.LsBackoffPolicy
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.animation.EntryTransition
import com.dorralio.nxtenterprise.customviews.textentry.MediaBarFragment
import com.dorralio.nxtenterprise.customviews.textentry.TextEntryFragment
import com.dorralio.nxtenterprise.media.fullscreenmediascreen.FullScreenMediaArgs
import com.dorralio.nxtenterprise.media.fullscreenmediascreen.FullScreenMediaScreen
import com.dorralio.nxtenterprise.media.fullscreenmediascreen.ListFullScreenMediaVM
import com.dorralio.nxtenterprise.network.LsRestAdapterNxt
import com.dorralio.nxtenterprise.routing.LsActivityIntentProvider
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.routing.backstack.BackStackOptions
import com.dorralio.nxtenterprise.test.TestLsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.Request
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Text entry with gallery attachments, upload bodies, full-screen media and its downloads, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseMediaTest {
    companion object {
        /**
         * Started on first access and shared by every test in this class, so stored media and
         * logged requests from earlier tests remain. The tests therefore use distinct tip ids and
         * count only their own request lines.
         */
        val backend by lazy { EnterpriseBackend().start() }
        const val TOKEN = "media-token"
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        LsRestAdapterNxt.baseUrl = backend.baseUrl
        // Registered under TOKEN, the value the requests below send as X-AUTH-TOKEN.
        backend.accounts[TOKEN] = EnterpriseBackend.Account(emptyList(), null)
    }

    @After
    fun clearStack() = BackStack.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (lists diff off the main thread), at most 5 s. */
    private fun idleUntil(done: () -> Boolean) = repeat(250) { if (!done()) { idle(); Thread.sleep(20) } }

    private fun open(url: String? = null): TestLsActivity {
        val provider = LsActivityIntentProvider(TestLsActivity::class.java)
        // With a url, the activity opens on that route's intent; otherwise it opens on the
        // homescreen page. The idle lets the first screen attach before return.
        val intent = url?.let { provider.createLs8ActivityIntent(app, it) } ?: provider.createLs8HomescreenActivityPageIntent(app)
        return Robolectric.buildActivity(TestLsActivity::class.java, intent).setup().get().also { idle() }
    }

    /** A file "picked from the gallery": a content uri that the app's FileProvider serves. */
    private fun galleryPick(name: String, bytes: ByteArray): Uri =
        FileProvider.getUriForFile(app, "com.brilatix.enterprise.fileprovider", File(app.cacheDir, name).apply { writeBytes(bytes) })

    /**
     * Measures with 0 specs, which is UNSPECIFIED, and lays out in a 1080 by 400 box. This makes a
     * RecyclerView with no real window create view holders, so findViewHolderForAdapterPosition
     * can return them.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 400) }

    // The route's text entry takes text and
    // two gallery picks, lists them, removes one by a tap and submits the rest.
    @Test
    fun textEntryTakesTextAndGalleryPicks() {
        val activity = open("zensarix://textEntryBarTest")
        // single() requires exactly one TextEntryFragment, and inside it exactly one
        // MediaBarFragment.
        val entry = activity.supportFragmentManager.fragments.filterIsInstance<TextEntryFragment>().single()
        val bar = entry.childFragmentManager.fragments.filterIsInstance<MediaBarFragment>().single()
        var submitted: Pair<String, List<LsMedia>>? = null
        entry.onSubmitted = { text, media -> submitted = text to media }

        val picks = listOf(galleryPick("a.jpg", byteArrayOf(1, 2, 3)), galleryPick("b.mp4", byteArrayOf(4, 5, 6, 7)))
        picks.forEach {
            // Each pick is delivered as a PICK_MEDIA_REQ result, the way the activity would
            // forward it: a.jpg gives an image row, then b.mp4 a video row.
            bar.onActivityResult(LsMediaManager.PICK_MEDIA_REQ, Activity.RESULT_OK, Intent().setData(it))
            idle()
        }
        // Surrounding spaces are trimmed on submit, so "  hello " arrives as "hello".
        entry.requireView().findViewById<EditText>(R.id.edit_text).setText("  hello ")
        idle()

        // The attachment list is taken as the first child of the edit text's grandparent, which
        // depends on the layout's nesting.
        val rows = (entry.requireView().findViewById<EditText>(R.id.edit_text).parent.parent as View)
            .let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }.laidOut()
        idleUntil { rows.adapter!!.itemCount == 2 }
        assertEquals(2, rows.adapter!!.itemCount)
        // Position 1 is b.mp4, so tapping it leaves only the image to be submitted.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { rows.adapter!!.itemCount == 1 }
        assertEquals(1, rows.laidOut().adapter!!.itemCount)

        entry.requireView().findViewById<View>(R.id.send_text).performClick()
        idleUntil { submitted != null }
        val (text, media) = submitted!!
        assertEquals("hello", text)
        assertEquals(listOf(LsMedia.MediaType.Image), media.map { it.mediaType })
        // Submitting also clears the entry's text.
        assertEquals("", entry.text)

    }

    // An image picked from the gallery (a MediaStore content uri) becomes a
    // "files" part with the gallery's type, which the server stores.
    @Test
    fun uploadPartFromGalleryReachesServer() {
        // Inserting into MediaStore gives a content uri whose type the resolver reports as
        // image/jpeg, as a real gallery pick would.
        val picked = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "up.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        })!!
        app.contentResolver.openOutputStream(picked)!!.use { it.write(byteArrayOf(1, 2, 3)) }
        val media = LsMedia(picked, app.contentResolver)
        // The cast fails the test if preparation returns an Error instead of a part.
        val part = (runBlocking { media.toMultipartPart(ActualUriProcessor(app)) } as CoreResponse.Success).data
        assertEquals("image/jpeg", part.body.contentType().toString())
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build()
        // Sent through the app's base client to the tip media endpoint with the token header; the
        // server answers 201 and stores the file under a key starting with tips/t1/media/.
        val answer = LsRestAdapterNxt.baseClientBuilder().build().newCall(
            Request.Builder().url(backend.baseUrl.resolve("api/v1/tips/t1/media")!!).header("X-AUTH-TOKEN", TOKEN).post(body).build()
        ).execute()
        assertEquals(201, answer.code)
        // single() asserts exactly one stored entry for t1, which holds because no other test uses
        // that tip.
        val stored = backend.media.filterKeys { it.startsWith("tips/t1/media/") }.values.single()
        assertEquals("image/jpeg", stored.contentType)
        assertArrayEquals(byteArrayOf(1, 2, 3), stored.bytes)
    }

    // Upload preparation's error path: a uri that cannot be read gives an Error, not a body.
    @Test
    fun unreadableUriGivesError() {
        // A file uri in the cache dir that is never created, so reading it fails and toRequestBody
        // must return an Error rather than throw.
        val missing = Uri.fromFile(File(app.cacheDir, "gone.jpg"))
        assertTrue(runBlocking { ActualUriProcessor(app).toRequestBody(missing) } is CoreResponse.Error)
    }

    // Two items page in the pager, a
    // thumbnail tap selects the second, downloading it writes the server's file, and a preview
    // notification's tap opens a chooser and dismisses it.
    @Test
    fun fullScreenMediaPagesAndDownloads() {
        val video = byteArrayOf(9, 8, 7, 6, 5)
        // Only v1's five bytes are stored for tip t2; i1 is paged but never downloaded.
        backend.media["tips/t2/media/v1"] = EnterpriseBackend.MediaFile("video/mp4", video)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = open()
        val items = listOf(ChatMedia(null, "i1", "image/png"), ChatMedia(null, "v1", "video/mp4"))
        // MediaUrls.classicTip builds the t2 url source with TOKEN; the view model pages the two
        // items in list order.
        val vm = ListFullScreenMediaVM(items, FullScreenMediaArgs(MediaUrls.classicTip("t2", TOKEN)))
        val screen = FullScreenMediaScreen(vm, "zensarix://fullscreenmedia")
        activity.wrapper.addScreen(screen)
        idle()

        val pager = activity.findViewById<RecyclerView>(R.id.fullscreen_recycler)
        val thumbnails = activity.findViewById<RecyclerView>(R.id.thumbnail_recycler)
        // Waits for both the pager items and the thumbnail data, since list diffing runs off the
        // main thread.
        idleUntil { pager.adapter?.itemCount == 2 && vm.model.thumbnailData.getData() != null }
        pager.laidOut()
        thumbnails.laidOut()
        assertEquals(2, pager.adapter!!.itemCount)
        // The first thumbnail starts selected; tapping the second moves the selection, giving
        // false, true.
        assertEquals(listOf(true, false), vm.model.thumbnailData.getData()!!.map { it.selected })
        thumbnails.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(listOf(false, true), vm.model.thumbnailData.getData()!!.map { it.selected })

        val result = runBlocking { vm.downloadMedia(items[1]) }
        // The Success carries the saved file's path, whose bytes must equal the five served bytes.
        val file = File((result as CoreResponse.Success).data.path!!)
        assertArrayEquals(video, file.readBytes())
        // A real 4 by 4 RGB PNG on disk, so the preview's image loader has a decodable file.
        val png = File(app.cacheDir, "shot.png").apply { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this) }
        val shown = Uri.fromFile(png)
        runBlocking { MediaPreviewNotification(activity, shown, GlideImageLoader(), R.string.zensarix_media_download, R.string.zensarix_media_downloaded).show() }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The id is derived from the shown uri, so the same helper finds the posted notification.
        val preview = notifications.getNotification(MediaPreviewNotification.notificationId(shown))
        assertEquals(1, notifications.allNotifications.size)

        // Sending the content intent must start a chooser and cancel the notification, leaving
        // none.
        preview.contentIntent.send()
        idle()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertEquals(0, notifications.allNotifications.size)
    }

    /**
     * A 4 by 4 RGB image, all black since pixels start at zero, encoded as PNG bytes in memory.
     */
    private fun png(): ByteArray = java.io.ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    // An image is fetched from the server with the token and saved to the
    // gallery through MediaStore.
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    @Test
    fun imageDownloadGoesToMediaStore() {
        backend.media["tips/t4/media/i1"] = EnterpriseBackend.MediaFile("image/png", png())
        open()
        val downloader = ActualMediaDownloaderWithGlide(GlideRemoteMediaImageLoader(MediaUrls.classicTip("t4", TOKEN)))
        // The download runs on Dispatchers.IO while idleUntil keeps the main looper turning.
        val download = GlobalScope.async(Dispatchers.IO) { downloader.downloadImage(ChatMedia(null, "i1", "image/png")) }
        idleUntil { download.isCompleted }
        val uri = (download.getCompleted() as CoreResponse.Success).data
        // The result belongs to MediaStore, and its TITLE is LS_IMAGE_ followed by the media id,
        // here LS_IMAGE_i1.
        assertEquals(MediaStore.AUTHORITY, uri.authority)
        app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.TITLE), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("LS_IMAGE_i1", it.getString(0))
        }
        // Request log lines are the method, a space, then the path.
        assertTrue("GET /api/v1/tips/t4/media/i1" in backend.requests)
    }

    // The full-screen screen posts a download notification when a download starts
    // and takes it away when it ends.
    @Test
    fun downloadNotificationFollowsDownload() {
        val activity = open()
        val vm = ListFullScreenMediaVM(listOf(ChatMedia(null, "v9", "video/mp4")), FullScreenMediaArgs(MediaUrls.classicTip("t5", TOKEN)))
        activity.wrapper.addScreen(FullScreenMediaScreen(vm, "zensarix://fullscreenmedia"))
        idle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Only the model's download events are pushed and no real download runs, so the
        // notification is driven by the events alone.
        vm.model.mediaStartedDownloading.push("v9")
        idle()
        val shown = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.zensarix_media_download), shadowOf(shown).contentTitle)
        vm.model.mediaFinishedDownloading.push("v9")
        idle()
        assertEquals(0, notifications.allNotifications.size)
    }

    // The media download's error paths: an unknown video type stops before any request; a missing
    // file reports the server's status.
    @Test
    fun downloadErrors() {
        val downloader = ActualMediaDownloaderWithGlide(GlideRemoteMediaImageLoader(MediaUrls.classicTip("t3", TOKEN)))
        val before = backend.requests.size
        // video/unknown gives an Error, and the unchanged request count shows it stopped before
        // any network call.
        assertTrue(runBlocking { downloader.downloadVideo(ChatMedia(null, "x", "video/unknown")) } is CoreResponse.Error)
        assertEquals(before, backend.requests.size)
        val missing = runBlocking { downloader.downloadVideo(ChatMedia(null, "nope", "video/mp4")) }
        // "nope" was never stored, so the server's 404 is carried in the Error's code.
        assertEquals(404, (missing as CoreResponse.Error).code)
    }

    // The attachments route lists the media (a video's row with its indicator), X removes a row,
    // and Back hands the remaining list to the caller's callback.
    @Test
    fun attachmentsRouteRemovesAndReportsBack() {
        val activity = open()
        // att1.mp4 as a video, then att2.jpg and att3.jpg as images; the files are never created,
        // and only their uris are listed.
        val media = listOf(LsMedia(Uri.fromFile(File(app.cacheDir, "att1.mp4")), LsMedia.MediaType.Video)) +
            (2..3).map { LsMedia(Uri.fromFile(File(app.cacheDir, "att$it.jpg")), LsMedia.MediaType.Image) }
        var reported: List<LsMedia>? = null
        val args = AttachmentScreen.AttachmentArgs("Back", media, { reported = it }, EntryTransition.None)
        // Looks up the attachments route through RouteManager and starts it on the activity's
        // wrapper, as navigation would.
        RouteManager.getFeatureRouteFor(Route("zensarix://attachments"), args)!!.start(activity.wrapper, BackStackOptions.None)
        idle()
        val rows = activity.findViewById<RecyclerView>(R.id.attachment_recyclerview)
        idleUntil { rows.adapter!!.itemCount == 3 }
        assertEquals(3, rows.adapter!!.itemCount)
        // The video's row, recycled for an image, hides the video indicator.
        val videoRow = rows.laidOut().findViewHolderForAdapterPosition(0)!!
        val indicator = videoRow.itemView.findViewById<View>(R.id.video_indicator)
        assertEquals(View.VISIBLE, indicator.visibility)
        @Suppress("UNCHECKED_CAST")
        val adapter = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Binding the video's holder to position 1, an image, must hide the indicator, so stale
        // state from recycling cannot show. Rebinding to 0 restores the holder before the X tap.
        adapter.onBindViewHolder(videoRow, 1)
        assertEquals(View.GONE, indicator.visibility)
        adapter.onBindViewHolder(videoRow, 0)
        rows.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.remove_image_icon_circle).performClick()
        idleUntil { rows.adapter!!.itemCount == 2 }
        assertEquals(2, rows.adapter!!.itemCount)
        activity.onBackPressed()
        // idleFor moves the looper clock forward by 300 ms, so tasks delayed during Back run
        // before the callback is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The reported list is the original without its first item, the video, leaving the two
        // images.
        assertEquals(media.drop(1), reported)
    }

    // A media image the server lacks at first fails, the retry (as the thumbnails
    // load it, with the standard backoff) gets it, and success is reported once; once the retries
    // run out, the caller's failure handler runs once.
    @Test
    fun imageLoadRetriesUntilServed() {
        // Fixed 40 by 40 layout params give the loader a target size.
        val view = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(40, 40) }
        var attempts = 0
        var successes = 0
        // onLoading counts attempts and stores i6 on the server on the second one. The first
        // request finds nothing and fails, and the retry succeeds: two attempts, two GET lines,
        // one success.
        val config = ImageLoaderConfig(R.drawable.attachment_placeholder, R.drawable.attachment_placeholder,
            onLoading = { if (++attempts == 2) backend.media["tips/t6/media/i6"] = EnterpriseBackend.MediaFile("image/png", png()) },
            onSuccess = { successes++ })
        GlideRemoteMediaImageLoader(MediaUrls.classicTip("t6", TOKEN)).loadImageFromMediaIdWithRetry(view, "i6", config)
        idleUntil { successes > 0 }
        idle()
        assertEquals(1, successes)
        assertEquals(listOf(2, 2), listOf(attempts, backend.requests.count { it == "GET /api/v1/tips/t6/media/i6" }))

        var failures = 0
        GlideRemoteMediaImageLoader(MediaUrls.classicTip("t6", TOKEN))
            .loadImageFromMediaIdWithRetry(view, "gone", config.copy(onFailure = { failures++ }), LsBackoffPolicy.test)
        idleUntil { failures > 0 }
        idle()
        assertEquals(1, failures)
        assertEquals(2, backend.requests.count { it == "GET /api/v1/tips/t6/media/gone" })
    }
}
