/*
 * Runs a media bar that lets the user expand a grid of device media, pick items, take a picture or
 * video, or receive media picked in another activity. Clicks, permission results and activity
 * results all become MediaBarViewModel events, and invalidate redraws the views from that view
 * model's state and passes the state on to the parent TextEntryViewModel. The grid is a paged list
 * built from a storage data source and handed to an Epoxy controller. It is rebuilt whenever the
 * selection or the storage permission changes. Views are wired in onCreateView, and
 * ripplePulseLayout is only assigned in onViewCreated.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.parentFragmentViewModel
import com.airbnb.mvrx.withState
import com.gauravbhola.ripplepulsebackground.RipplePulseLayout
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.SoftKeyboardManager
import com.dorralio.nxtenterprise.accessibility.TracksKeyNavigation
import com.dorralio.nxtenterprise.customviews.addViewIdempotent
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.setBottomBarTheme
import com.dorralio.nxtenterprise.customviews.setTint
import com.dorralio.nxtenterprise.customviews.showOrHide
import com.dorralio.nxtenterprise.media.GlideImageLoader
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.LsMediaManager
import com.dorralio.nxtenterprise.media.UsingExternalStorage
import com.dorralio.nxtenterprise.utils.getThemeColor
import com.dorralio.nxtenterprise.utils.ioContext
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import com.dorralio.nxtenterprise.utils.uniqueOnlyRandom

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("UseRequireInsteadOfGet")
class MediaBarFragment : BaseMvRxFragment(), UsingExternalStorage, TracksKeyNavigation {
    /**
     * When set, media and camera clicks call this instead of their own action. Invoking a Unit
     * lambda returns Unit, so the `!= null` check is true whenever this is set.
     */
    var overrideMediaButtonClicked: (() -> Unit)? = null

    override var usingKeyNavigation = false

    /**
     * Holds a view given to addViewAtEnd before this fragment has a view; onViewCreated attaches
     * it and onDestroyView drops it.
     */
    private var viewToAddAtEnd: View? = null
    private val vm: MediaBarViewModel by fragmentViewModel()
    private val textEntryVm: TextEntryViewModel by parentFragmentViewModel()
    lateinit var ripplePulseLayout: RipplePulseLayout
    /**
     * Created in onCreateView; while it is null, camera results are ignored in onActivityResult.
     */
    internal var cameraLauncher: CameraLauncher? = null

    /**
     * Each click on a grid item becomes a MediaSelectItemClicked event.
     */
    internal val controller = MediaSelectController(GlideImageLoader()) {
        vm.handleEvent(MediaBarViewModel.Event.MediaSelectItemClicked(it))
    }

    /**
     * A new config is built on every read; the initial load is one page (50 items), the same as
     * each later page.
     */
    internal val pagedListConfig: PagedList.Config
        get() = PagedList.Config.Builder()
            .setPageSize(MEDIA_SELECT_PAGE_SIZE)
            .setInitialLoadSizeHint(MEDIA_SELECT_PAGE_SIZE)
            .build()

    /**
     * Attaches at once if the view exists, otherwise queues the view for onViewCreated; only one
     * view is queued, so a second early call replaces the first.
     */
    fun addViewAtEnd(view: View) {
        val viewToUse = this.view?.findViewById<FrameLayout>(R.id.media_bar_end_frame)
        if (viewToUse != null) {
            viewToUse.addViewIdempotent(view)
        } else {
            // added in onViewCreated once the view exists
            viewToAddAtEnd = view
        }
    }

    fun collapse() {
        vm.handleEvent(MediaBarViewModel.Event.CollapseCalledExternally)
    }

    fun collapseAndClearMedia() {
        vm.handleEvent(MediaBarViewModel.Event.CollapseAndClearMediaCalledExternally)
    }

    /**
     * The list is built on ioContext inside lifecycleScope, so the work stops with the fragment.
     * Invalidate then submits the new list to the controller once the view model stores it.
     */
    private fun refreshMediaSelectRecycler() {
        lifecycleScope.launch(ioContext) {
            vm.handleEvent(MediaBarViewModel.Event.PagedListCreated(getPagedList()))
        }
    }

    /**
     * Each item's selected flag is taken from state.selectedMedia when the list is built, so a
     * change in selection needs a whole new list. This is why the subscription in onCreateView
     * watches selectedMedia.
     */
    suspend fun getPagedList(): PagedList<MediaSelectItem> {
        return withState(vm) { state ->
            // The replaced list's source is invalidated, which closes its media cursor.
            state.mediaSelectItems?.dataSource?.invalidate()
            // Null entries from the source stay null rather than becoming items.
            val source = LsMediaManager.getMediaDataSource(requireContext().contentResolver, MEDIA_SELECT_PAGE_SIZE).map {
                it?.let { MediaSelectItem(it, state.selectedMedia.contains(it)) }
            }
            // Page-ready notifications are posted to the main thread, and page fetches run on
            // ioContext.
            PagedList.Builder(source, pagedListConfig)
                .setNotifyExecutor { GlobalScope.launch(Dispatchers.Main) { it.run() } }
                .setFetchExecutor { lifecycleScope.launch(ioContext) { it.run() } }
                .build()
        }
    }

    /**
     * Only two of the four focus and key-navigation combinations do anything; the others are
     * ignored.
     */
    fun handleAssociatedEditTextFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus && !usingKeyNavigation) {
            vm.handleEvent(MediaBarViewModel.Event.AssociatedEditTextReceivedFocus)
        }

        // hide the keyboard when focus leaves the text field during key navigation
        if (!hasFocus && usingKeyNavigation) {
            SoftKeyboardManager.forceHideKeyboard(view)
        }
    }

    override fun invalidate() {
        withState(vm) { state ->
            if (state.expanded) {
                // The request is recorded before the permission is asked for, so an invalidate
                // that runs while the request is pending does not ask again.
                if (!state.hasStoragePermission && !state.hasRequestedStoragePermission) {
                    vm.handleEvent(MediaBarViewModel.Event.StoragePermissionRequested)
                    handleExternalStoragePermission(activity!!)
                }

                requireView().findViewById<ConstraintLayout>(R.id.no_storage_permission_container).showOrHide(!state.hasStoragePermission)
                requireView().findViewById<EpoxyRecyclerView>(R.id.media_select_recycler).showOrHide(state.hasStoragePermission)
                // While expanded, back is consumed (returns true) and turned into an event; when
                // collapsed it returns false so the host handles it.
                onBackPressed = { vm.handleEvent(MediaBarViewModel.Event.BackPressedWhenExpanded); true }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.no_storage_permission_container).hide()
                requireView().findViewById<EpoxyRecyclerView>(R.id.media_select_recycler).hide()
                onBackPressed = { false }
            }

            // The list is submitted in both branches, even while the recycler is hidden.
            controller.submitList(state.mediaSelectItems)

            // header icon
            val mediaIcon = requireView().findViewById<AppCompatImageView>(R.id.media_icon)
            // The icon is tinted primary200 while expanded and onSurface900 when collapsed.
            mediaIcon.setTint(mediaIcon.context.getThemeColor(
                    if (state.expanded) {
                        R.attr.primary200
                    } else {
                        R.attr.onSurface900
                    }
                ))
            mediaIcon.contentDescription =
                getString(if (state.expanded) R.string.acc_stop_selecting_media else R.string.acc_select_media)
            activity!!.setBottomBarTheme(requireView(), state.bottomBarTheme)

            // The whole media bar state is forwarded to the parent view model on every render.
            textEntryVm.handleEvent(TextEntryViewModel.Event.MediaBarStateChanged(state))
        }

        // The ripple restarts on each invalidate while shouldAnimateMedia is true; only the media
        // and camera clicks stop it.
        withState(textEntryVm) { state ->
            if (state.shouldAnimateMedia) {
                ripplePulseLayout.startRippleAnimation()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and so are results that arrive while the fragment has no
        // context.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val context = context ?: return
        when (requestCode) {
            LsMediaManager.PICK_MEDIA_REQ -> {
                // The content URI returned by the picker is wrapped with the resolver; if there is
                // no data, nothing happens.
                val uri = data?.data ?: return
                val media = LsMedia(uri, context.contentResolver)
                vm.handleEvent(MediaBarViewModel.Event.MediaCaptured(media))
            }

            LsMediaManager.TAKE_PICTURE_OR_VIDEO_REQ -> launchCoroutineOnMain {
                val launcher = cameraLauncher ?: return@launchCoroutineOnMain
                // Video from the intent is tried first, then an image from the temp file; if both
                // are null, nothing is sent.
                val media = launcher.videoFromIntent(data) ?: launcher.imageFromTempFile() ?: return@launchCoroutineOnMain
                vm.handleEvent(MediaBarViewModel.Event.MediaCaptured(media))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.media_bar, container, false) as View
        // The launcher starts activities through this fragment, so their results come back to
        // onActivityResult.
        cameraLauncher = CameraLauncher(view.context) { intent, requestCode -> startActivityForResult(intent, requestCode) }
        val mediaIcon = view.findViewById<AppCompatImageView>(R.id.media_icon)
        mediaIcon.setOnClickListener {
            ripplePulseLayout.stopRippleAnimation()
            if (overrideMediaButtonClicked?.invoke() != null) return@setOnClickListener
            vm.handleEvent(MediaBarViewModel.Event.MediaIconClicked)
        }

        view.findViewById<FrameLayout>(R.id.no_storage_permission_overlay).apply {
            contentDescription = context.getString(
                R.string.acc_description_tap_to_action,
                context.getString(R.string.storage_permission_is_turned_off_and_media_cannot_be_accessed),
                context.getString(R.string.turn_on_storage)
            )
            // Calls handleExternalStoragePermissionOrGoToSettings from UsingExternalStorage with
            // the host activity.
            setOnClickListener { handleExternalStoragePermissionOrGoToSettings(activity!!) }
        }

        view.findViewById<EpoxyRecyclerView>(R.id.media_select_recycler).apply {
            setController(controller)
            // A horizontal grid of 4 rows that scrolls sideways, with span sizes supplied by the
            // controller.
            layoutManager = GridLayoutManager(context, 4, RecyclerView.HORIZONTAL, false).apply {
                spanSizeLookup = controller.spanSizeLookup
            }
        }
        view.findViewById<AppCompatImageView>(R.id.camera_icon).apply {
            contentDescription = context.getString(R.string.acc_take_picture)
            setOnClickListener {
                ripplePulseLayout.stopRippleAnimation()
                SoftKeyboardManager.forceHideKeyboard(this) // dismiss the keyboard before launching the camera
                if (overrideMediaButtonClicked?.invoke() != null) return@setOnClickListener
                cameraLauncher?.launchCameraChooser()
            }
        }
        // Fires when selectedMedia or hasStoragePermission changes. The grid is rebuilt only while
        // the permission is held.
        vm.selectSubscribe(this, MediaBarState::selectedMedia, MediaBarState::hasStoragePermission, uniqueOnlyRandom()) { _, hasStoragePermission ->
            if (hasStoragePermission) {
                refreshMediaSelectRecycler()
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A queued view is dropped here, so a later view will not receive it.
        viewToAddAtEnd = null
    }

    override fun onExternalStoragePermission(granted: Boolean) {
        super.onExternalStoragePermission(granted)
        vm.handleEvent(MediaBarViewModel.Event.StoragePermissionResult(granted))
    }

    fun onMediaRemovedExternally(media: LsMedia) {
        vm.handleEvent(MediaBarViewModel.Event.MediaRemovedExternally(media))
    }

    fun onMediaSubmitted() {
        vm.handleEvent(MediaBarViewModel.Event.MediaSubmitted)
    }

    override fun onStart() {
        super.onStart()
        // If write access is already granted, the view model is told and the grid is rebuilt.
        // Otherwise nothing happens here, and the request waits until invalidate sees the bar
        // expanded.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            vm.handleEvent(MediaBarViewModel.Event.StoragePermissionResult(true))
            refreshMediaSelectRecycler()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewToAddAtEnd?.let {
            val viewToUse = requireView().findViewById<FrameLayout>(R.id.media_bar_end_frame)
            viewToUse.addViewIdempotent(it)
        }
        // ripplePulseLayout is lateinit, so an invalidate or click before this line would throw.
        ripplePulseLayout = requireView().findViewById<RipplePulseLayout>(R.id.layout_ripplepulse)
    }

    /**
     * Reassigned by every invalidate to match the expanded state.
     */
    var onBackPressed: () -> Boolean = { false }
    var onMediaAdded: (LsMedia) -> Unit = {}
        set(value) {
            field = value
            // Mirrored into the view model so it can report added media itself.
            vm.onMediaAdded = value
        }

    /** The media selected in the bar, which the text entry sends with its text. */
    fun getMedia(): List<LsMedia> = withState(vm) { it.selectedMedia }

    fun setMedia(media: List<LsMedia>) {
        // The list is replaced through an event, not by setting the state directly.
        vm.handleEvent(MediaBarViewModel.Event.MediaSetExternally(media))
    }

    companion object {
        /**
         * Used both for the PagedList config and as the data source's page size.
         */
        const val MEDIA_SELECT_PAGE_SIZE = 50
    }
}
