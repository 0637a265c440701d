/*
 * Provides a reusable text-entry piece made of a message field, a horizontal attachment strip, an
 * optional send button and a child MediaBarFragment, with subclasses supplying the views through
 * viewProvider. Public setters turn calls into TextEntryViewModel events. The view model's state
 * comes back through three selectSubscribe subscriptions, which move focus and the keyboard,
 * replace the text and replace the media bar's media. The media bar is looked up among the child
 * fragments on each access, so `?.` calls on it are skipped while it is absent, except the end
 * view, which is stored for onViewCreated. Sending reports the trimmed text and the media, then
 * clears both.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.BaseMvRxFragment
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.zensarix.delegates.contentDescription
import com.zensarix.delegates.hintText
import com.zensarix.delegates.textView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.SoftKeyboardManager
import com.dorralio.nxtenterprise.customviews.baseui.RoundedView
import com.dorralio.nxtenterprise.customviews.textentry.TextEntryViewModel.Event
import com.dorralio.nxtenterprise.media.LsAttachmentRecyclerAdapter
import com.dorralio.nxtenterprise.media.LsAttachmentViewXSmall
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.UsingExternalStorage
import com.dorralio.nxtenterprise.utils.getThemeColor
import com.dorralio.nxtenterprise.utils.uniqueOnlyRandom

/**
 * Subclasses supply viewProvider for the views and a theme attribute that is resolved to a colour
 * each time the adapter builds an attachment view.
 */
@SuppressLint("UseRequireInsteadOfGet")
abstract class TextEntryFragment(@LayoutRes val layout: Int) : BaseMvRxFragment(layout), UsingExternalStorage {
    abstract val viewProvider: TextEntryViewProvider
    abstract val attachmentOuterCircleColorAttr: Int

    private val vm: TextEntryViewModel by fragmentViewModel()

    /**
     * The view-building lambda runs only when the adapter creates a view, so the abstract colour
     * attribute is read then rather than during this initializer, before the subclass is
     * constructed.
     */
    internal val attachmentAdapter =
        // override default outer circle background color with a nxtenterprise style
        LsAttachmentRecyclerAdapter(viewConstructor = { LsAttachmentViewXSmall.constructor(it).apply {
            findViewById<RoundedView>(R.id.outer_circle).setBackgroundColor(it.getThemeColor(attachmentOuterCircleColorAttr))
        } }).apply {
            onAttachmentRemoved = {
                // when an attachment is removed from the attachmentAdapter, update mediaBarFragment to have the same state
                mediaBarFragment?.onMediaRemovedExternally(it)
            }
        }

    /**
     * Searched again on each access, so it is null until a MediaBarFragment has been added as a
     * child, and every call made through it with ?. is skipped until then.
     */
    internal val mediaBarFragment
        get() = childFragmentManager.fragments.firstOrNull { it is MediaBarFragment } as? MediaBarFragment

    /**
     * Rendering is handed to the function returned by invalidateRunState, which withState calls
     * with the current view model state.
     */
    override fun invalidate() = withState(vm, invalidateRunState())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewProvider.apply {

            attachmentRecycler.apply {
                this.adapter = attachmentAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }

            editText.apply {
                // The fragment's own callback is notified before the view model receives the
                // event.
                setOnTextChanged {
                    this@TextEntryFragment.onTextChanged(it)
                    vm.handleEvent(Event.TextChanged(it))
                }

                setOnStartedTyping {
                    this@TextEntryFragment.onStartedTyping()
                }

                // keep the cursor at the end of the text after a paste
                setOnTextPasted { setSelection(length()) }
            }

            // The callback gets the trimmed text and the media bar's media, or an empty list if
            // there is no media bar, before both are cleared. With no sendButton, nothing here
            // submits.
            sendButton?.setOnClickListener {
                onSubmitted(text.trim(), mediaBarFragment?.getMedia() ?: emptyList())
                collapseAndRemoveTextAndMedia()
            }
            // requestFocus fails on a view that is not focusable in touch mode while in touch
            // mode, so both flags are needed for the false branch below to pull focus off the
            // EditText.
            focusHolder.apply {
                isFocusable = true
                isFocusableInTouchMode = true
            }

            // add view at end of MediaBarFragment
            mediaBarEndView?.let {
                // Applies a view stored by addViewAtEndOfMediaBar before the media bar existed.
                mediaBarFragment?.addViewAtEnd(it)
            }

            // Each subscription reacts when its selected value changes. For true, focus goes to
            // the EditText and the keyboard is shown. For false, focus goes to focusHolder and the
            // keyboard is hidden.
            vm.selectSubscribe(this@TextEntryFragment, selectorForFocus(), uniqueOnlyRandom()) { shouldHaveFocus ->
                when (shouldHaveFocus) {
                    true -> {
                        editText.requestFocus()
                        SoftKeyboardManager.forceShowKeyboard(view.context)
                    }
                    // Move focus to focusHolder to take it away from the EditText
                    false -> {
                        focusHolder.requestFocus()
                        SoftKeyboardManager.forceHideKeyboard(view)
                    }
                }
            }

            vm.selectSubscribe(this@TextEntryFragment, selectorForText(), uniqueOnlyRandom()) {
                // A null value means there is no text to push, so the field keeps its current
                // text.
                if(it != null) {
                    editText.apply {
                        setText(it)
                        // force move the cursor to the end
                        post {
                            setSelection(it.length)
                        }
                    }
                }
            }

            vm.selectSubscribe(this@TextEntryFragment, selectorForMedia(), uniqueOnlyRandom()) {
                if(it != null) {
                    // Replaces the media bar's media; this is skipped if the media bar is not
                    // present yet.
                    mediaBarFragment?.setMedia(it)
                }
            }
        }
    }

    /**
     * Returns false when there is no media bar or it has no back handler, so the caller handles
     * back itself.
     */
    fun onBackPressed(): Boolean = mediaBarFragment?.onBackPressed?.invoke() ?: false

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending end view so it is not kept past the view hierarchy it was meant for.
        mediaBarEndView = null
    }

    ///
    /// PUBLIC API
    ///

    var mediaEnabled: Boolean = true
        set(value) {
            // The field keeps the value for readers, and the view model gets the change as an
            // event.
            field = value
            vm.handleEvent(Event.MediaEnabledStateChanged(value))
        }

    private var mediaBarEndView: View? = null
    /**
     * With no media bar yet, the view is stored for onViewCreated, replacing any view stored
     * earlier.
     */
    fun addViewAtEndOfMediaBar(view: View) {
        when(val fragment = mediaBarFragment) {
            null -> mediaBarEndView = view
            else -> fragment.addViewAtEnd(view)
        }
    }

    fun setEditable(editable: Boolean) {
        // Acts on the view directly, bypassing the view model, so viewProvider must already have
        // its views.
        viewProvider.editText.isEnabled = editable
    }

    fun setMedia(media: List<LsMedia>) {
        vm.handleEvent(Event.MediaSetExternally(media))
    }

    fun setText(text: String) {
        vm.handleEvent(Event.TextSetExternally(text))
    }

    fun animateMedia() {
        vm.handleEvent(Event.ShouldAnimateMedia)
    }

    fun collapseAndRemoveTextAndMedia() {
        // Clears the field in place, then collapses the media bar and empties its media if the
        // media bar exists.
        viewProvider.editText.text?.clear()
        collapseMediaBarAndClearMedia()
    }

    fun collapseMediaBar() {
        mediaBarFragment?.collapse()
    }

    private fun collapseMediaBarAndClearMedia() {
        mediaBarFragment?.collapseAndClearMedia()
    }

    fun enableCharCounter(maxChars: Int) {
        vm.handleEvent(Event.CharCounterSet(maxChars))
    }

    val text by textView { viewProvider.editText }

    var sendButtonContentDescription: String? by contentDescription({ viewProvider.sendButton })
    var hintText: String? by hintText({ viewProvider.editText })

    var onMediaChanged: ((List<LsMedia>) -> Unit) = { _: List<LsMedia> -> }
    var onMediaAdded: ((LsMedia) -> Unit) = { _ -> }
        set(value) {
            field = value
            // Only a media bar present at the moment of setting receives the new callback.
            mediaBarFragment?.onMediaAdded = value
        }
    var onSubmitted: ((String, List<LsMedia>) -> Unit) = { _, _ ->  }
    var onStartedTyping: (() -> Unit) = {}
    var onTextChanged: ((String) -> Unit) = {}
    var onEditTextReceivedFocus: () -> Unit = {}

    // provides a way to override behavior when edittext or media is clicked
    var overrideEditTextOrMediaClicked: (() -> Unit)? = null
        set(value) {
            // The override goes to both the media bar button and the view model, so clicks on
            // either the field or the media can be redirected.
            field = value
            mediaBarFragment?.overrideMediaButtonClicked = value
            vm.handleEvent(Event.EditTextOnClickOverrideSet(value))
        }

    ///
    /// Helpers
    ///

    fun requestEditTextFocusChange(shouldHaveFocus: Boolean) {
        // Goes through the view model, so the focus subscription in onViewCreated makes the actual
        // focus and keyboard change.
        vm.handleEvent(Event.EditTextFocusChangeRequested(shouldHaveFocus))
    }

    override fun handleExternalStoragePermission(activity: Activity) = super.handleExternalStoragePermission(activity)
    override fun handleExternalStoragePermissionOrGoToSettings(activity: Activity) = super.handleExternalStoragePermissionOrGoToSettings(activity)
    override fun onExternalStoragePermission(granted: Boolean) {
        super.onExternalStoragePermission(granted)
        // Forwards the result to each direct child fragment that implements UsingExternalStorage.
        childFragmentManager.fragments.filterIsInstance<UsingExternalStorage>().forEach { it.onExternalStoragePermission(granted) }
    }
}
