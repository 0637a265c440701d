/*
 * Shows a list of media full screen in a horizontal, snapping pager, with a thumbnail strip
 * underneath, and forwards user events to the view model as Action values. subscribeToModel wires
 * the views and subscribes to the model's streams: the media list fills both adapters, the
 * selected thumbnail index scrolls the pager, and download events drive notifications. A download
 * click first asks for external storage permission. It then waits on a CompletableDeferred that
 * onExternalStoragePermission completes, and it only sends DownloadFileClicked if permission was
 * granted. leaveScreen removes the scroll listener and stops videos before the base class tears
 * down.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zensarix.reactive.shortHash
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.showError
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.lsstyles.AndroidBottomBarTheme
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.color.constantGradient
import com.dorralio.nxtenterprise.media.GlideImageLoader
import com.dorralio.nxtenterprise.media.MediaPreviewNotification
import com.dorralio.nxtenterprise.media.UsingExternalStorage
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import kotlinx.coroutines.CompletableDeferred

open class FullScreenMediaScreen constructor(
  vm: FullScreenMediaVM,
  url: String
) : Screen<FullScreenMediaScreen.Action, FullScreenMediaModel>(
  vm, url
),
  UsingExternalStorage{

  var fullscreenRecyclerScrollListener: RecyclerView.OnScrollListener? = null
  /**
   * The screen can be subscribed more than once. A second LinearSnapHelper attached to the same
   * RecyclerView throws, because that view already has an OnFlingListener, so this flag makes sure
   * only one is attached.
   */
  private var snapHelperAttachedToRecyclerView: Boolean = false
  val fullscreenAdapter: FullScreenMediaAdapter = FullScreenMediaAdapter(
    vm.model.mediaUrls
  )
  /**
   * Both layout managers are lazy, so they read activity on first use rather than when the screen
   * is constructed.
   */
  val fullscreenLM: LinearLayoutManager by lazy {LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)}
  val thumbnailLM: LinearLayoutManager by lazy {LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)}
  /**
   * A tapped thumbnail goes to the view model, which is expected to publish a new
   * selectedThumbnailIndex that scrolls the pager.
   */
  val thumbnailAdapter: ThumbnailChatAdapter = ThumbnailChatAdapter(
    vm.model.mediaUrls
  ) { vm.handleActions(Action.ThumbnailClicked(it)) }
  /**
   * Each download click replaces this deferred, and onExternalStoragePermission completes it.
   * Because a completed deferred returns its value at once, it must be fresh for every request.
   */
  private var deferredExternalStoragePermission: CompletableDeferred<Boolean> = CompletableDeferred()

  override fun enterScreen() {
    super.enterScreen()
    vm.handleActions(Action.OnEnterScreen)
  }

  override val layout: Int
    get() = R.layout.full_screen_media_screen
  override val getBottomBarTheme: () -> AndroidBottomBarTheme =
    { AndroidBottomBarTheme(R.attr.surface1000, false) }

  override fun subscribeToModel(model: FullScreenMediaModel) {
    root?.apply {
      findViewById<ConstraintLayout>(R.id.fullscreen_media_parent).background =
        LsStyles.colors.darkbackgroundFullscreenMedia.constantGradient()
      findViewById<LinearLayout>(R.id.thumbnail_container).apply {
        setBackgroundColor(theme.colors.background(1000))
      }
      // A new listener is built on each subscription, and it is kept in the field so leaveScreen
      // can remove the same instance.
      fullscreenRecyclerScrollListener = newFullscreenMediaScrollListener()
      val fullscreenRecyclerView = findViewById<RecyclerView>(R.id.fullscreen_recycler).apply {
        // The adapter and layout manager are set only when none is present, so subscribing again
        // keeps the existing ones and their scroll state.
        if(adapter == null){
          adapter = fullscreenAdapter
        }
        if(layoutManager == null){
          layoutManager = fullscreenLM
        }
        fullscreenRecyclerScrollListener?.let {
          addOnScrollListener(it)
        }
        if(!snapHelperAttachedToRecyclerView){
          LinearSnapHelper().attachToRecyclerView(this)
          snapHelperAttachedToRecyclerView = true
        }
      }

      findViewById<RecyclerView>(R.id.thumbnail_recycler).apply {
        if(adapter == null){
          adapter = thumbnailAdapter
        }
        if(layoutManager == null){
          layoutManager = thumbnailLM
        }
      }

      findViewById<AppCompatImageView>(R.id.back_button).apply{
        setImageResource(R.drawable.ic_arrow_back_white_30dp)
        setOnClickListener {
          activityWrapper.onBackPressed()
        }
        contentDescription = context.getString(R.string.acc_back)
      }

      findViewById<AppCompatImageView>(R.id.download_button).apply {
        setOnClickListener {
          // This is null while no item is fully visible, for example mid-swipe, and in that case
          // the click does nothing.
          val scrollPosition = getScrollPosition()
          scrollPosition?.let{
            // A fresh deferred is created before the request, so await below waits for this
            // request's answer and not an earlier result.
            deferredExternalStoragePermission = CompletableDeferred()
            handleExternalStoragePermission(activity)
            // Download only once the storage permission request has been answered with a grant
            launchCoroutineOnMain {
              if (deferredExternalStoragePermission.await()) {
                vm.handleActions(
                  Action.DownloadFileClicked(
                    it
                  )
                )
              }
            }
          }
        }
        setImageResource(R.drawable.ic_file_download_white_30dp)
        contentDescription = context.getString(R.string.acc_download)
      }
      // Calls onScrolled by hand with zero deltas, so the view model gets the starting position
      // without waiting for a real scroll.
      fullscreenRecyclerScrollListener?.onScrolled(fullscreenRecyclerView, 0,0)
    }

    model.run {
      media.subscribeWith {
        fullscreenAdapter.submitList(it)
        // Each thumbnail starts with the flag false. A later thumbnailData emission replaces the
        // whole thumbnail list.
        thumbnailAdapter.submitList(it.map { ChatMediaThumbnail(false, it) })
      }
      thumbnailData.subscribeWith {
        thumbnailAdapter.submitList(it)
      }
      selectedThumbnailIndex.subscribeWith {
        root?.apply {
          findViewById<RecyclerView>(R.id.fullscreen_recycler)?.apply {
            // Focus is cleared before the jump, then the pager moves straight to the index the
            // view model chose.
            clearFocus()
            scrollToPosition(it)
          }
        }
      }
      // The start and finish events use the same mediaId, so they map to the same notification id,
      // which lets the finish event cancel the notification that the start event posted.
      mediaStartedDownloading.subscribeWith { showMediaDownloadNotification(it) }
      mediaFinishedDownloading.subscribeWith { dismissMediaDownloadNotification(it) }
      mediaDownloadSucceeded.subscribeWith { file ->
        launchCoroutineOnMain {
          MediaPreviewNotification(
            activity,
            file,
            GlideImageLoader(),
            R.string.zensarix_media_download,
            R.string.zensarix_media_downloaded
          ).show()
        }
      }
      error.subscribeWith {
        activity.showError(it)
      }
    }
  }

  /**
   * Returns the index of the first fully visible pager item, or null instead of NO_POSITION, for
   * example while two pages are partly on screen.
   */
  private fun getScrollPosition(): Int? {
    val currentIndex = fullscreenLM.findFirstCompletelyVisibleItemPosition()
    return if(currentIndex != RecyclerView.NO_POSITION){
      currentIndex
    } else {
      null
    }
  }

  /**
   * These overrides delegate explicitly to the UsingExternalStorage default implementations.
   */
  override fun handleExternalStoragePermission(activity: Activity) {
    super<UsingExternalStorage>.handleExternalStoragePermission(activity)
  }

  override fun handleExternalStoragePermissionOrGoToSettings(activity: Activity) {
    super<UsingExternalStorage>.handleExternalStoragePermissionOrGoToSettings(activity)
  }
  override fun onExternalStoragePermission(granted: Boolean) {
    super<UsingExternalStorage>.onExternalStoragePermission(granted)
    // This resumes the coroutine waiting in the download click handler. A value of false leaves
    // the download unsent.
    deferredExternalStoragePermission.complete(granted)
  }

  /**
   * Events the screen sends to the view model's handleActions.
   */
  sealed class Action {
    class DownloadFileClicked(val position: Int?) : Action()
    class ThumbnailClicked(val thumbnail: ChatMediaThumbnail): Action()
    object OnEnterScreen: Action()
    class ScrolledToPosition(val position: Int?): Action()
  }

  fun newFullscreenMediaScrollListener(): RecyclerView.OnScrollListener{
    return object : RecyclerView.OnScrollListener(){
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Each scroll callback reports the fully visible position, or null between pages.
        vm.handleActions(Action.ScrolledToPosition(getScrollPosition()))
      }
    }
  }

  override fun leaveScreen() {
    // The listener is removed before the base leaveScreen runs, while root and the RecyclerView
    // can still be found.
    fullscreenRecyclerScrollListener?.let {
      root?.apply{
        findViewById<RecyclerView>(R.id.fullscreen_recycler)?.removeOnScrollListener(it)
      }
    }
    // Videos are stopped so playback does not continue after the screen is left.
    fullscreenAdapter.stopAllVideos()
    super.leaveScreen()
  }

  /**
   * Called before every download notification. Creating a channel again with the same id does not
   * add a second channel.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  private fun createNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+
    val importance = NotificationManager.IMPORTANCE_HIGH

    val channelName = activity.getString(R.string.zensarix_media_download)
    val channel = NotificationChannel(MEDIA_DOWNLOAD_NOTIFICATION_CHANNEL_ID, channelName, importance)

    val notificationManager = NotificationManagerCompat.from(activity)
    notificationManager.createNotificationChannel(channel)
  }

  private fun showMediaDownloadNotification(mediaId: String) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannel()
    }
    val notificationManager = NotificationManagerCompat.from(activity)
    // The id comes from the media id, so dismissMediaDownloadNotification can cancel this exact
    // notification later.
    val notificationId = mediaDownloadNotificationId(mediaId)
    val builder = NotificationCompat.Builder(activity, MEDIA_DOWNLOAD_NOTIFICATION_CHANNEL_ID)
      .setSmallIcon(R.drawable.ic_file_download_white_30dp)
      .setContentTitle(activity.getString(R.string.zensarix_media_download))
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    notificationManager.notify(notificationId, builder.build())
  }

  private fun dismissMediaDownloadNotification(mediaId: String) {
    val notificationManager = NotificationManagerCompat.from(activity)
    val notificationId = mediaDownloadNotificationId(mediaId)
    notificationManager.cancel(notificationId)
  }

  companion object {
    private const val MEDIA_DOWNLOAD_NOTIFICATION_CHANNEL_ID =
      "MEDIA_DOWNLOAD_NOTIFICATION_CHANNEL_ID"

    /**
     * Hashing the prefixed string turns any media id into an Int notification id. The same mediaId
     * always gives the same id.
     */
    private fun mediaDownloadNotificationId(mediaId: String): Int = "MEDIA_DOWNLOAD_NOTIFICATION_$mediaId".shortHash()
  }
}
