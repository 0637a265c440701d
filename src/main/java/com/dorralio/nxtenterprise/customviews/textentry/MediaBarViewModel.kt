/*
 * Holds the media bar's state and turns each Event into a new MediaBarState through the single
 * reducer in handleEvent. Events toggle or close the expanded panel, record the storage permission
 * request and its result, store the latest paged list of selectable items, and add, remove,
 * replace or clear the selected media. onMediaAdded is invoked from inside the reducer when an
 * item enters the selection by capture or by a picker click.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import androidx.paging.PagedList
import com.zensarix.reactive.addOrRemove
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.mvrx.MvRxViewModel

class MediaBarViewModel(initialState: MediaBarState) : MvRxViewModel<MediaBarState>(initialState) {
    /**
     * Defaults to a no-op, so events are handled even before a listener is assigned.
     */
    var onMediaAdded: ((LsMedia) -> Unit) = { }

    // Invalidating the last list's source closes its media cursor.
    override fun onCleared() {
        state.mediaSelectItems?.dataSource?.invalidate()
        super.onCleared()
    }

    sealed class Event {
        object MediaIconClicked : Event()
        object StoragePermissionRequested : Event()
        class StoragePermissionResult(val granted: Boolean) : Event()
        class PagedListCreated(val pagedList: PagedList<MediaSelectItem>) : Event()
        class MediaCaptured(val media: LsMedia) : Event()
        class MediaSelectItemClicked(val media: LsMedia?) : Event()
        object AssociatedEditTextReceivedFocus : Event()
        class MediaRemovedExternally(val media: LsMedia) : Event()
        class MediaSetExternally(val media: List<LsMedia>) : Event()
        object BackPressedWhenExpanded : Event()
        object MediaSubmitted : Event()
        object CollapseCalledExternally : Event()
        object CollapseAndClearMediaCalledExternally : Event()
    }

    fun handleEvent(event: Event) {
        setState {
            when (event) {
                // Toggles, so a second click collapses the bar again.
                Event.MediaIconClicked -> copy(expanded = !expanded)
                Event.StoragePermissionRequested -> copy(hasRequestedStoragePermission = true)
                is Event.StoragePermissionResult -> copy(hasStoragePermission = event.granted)
                is Event.PagedListCreated -> copy(mediaSelectItems = event.pagedList)
                is Event.MediaCaptured -> {
                    // A capture of an item that is already selected returns the state unchanged,
                    // so it is neither duplicated nor reported twice.
                    if (!selectedMedia.contains(event.media)) {
                        onMediaAdded(event.media)

                        copy(selectedMedia = selectedMedia + event.media)
                    } else {
                        this
                    }
                }
                is Event.MediaSelectItemClicked ->
                    event.media?.let {
                        // The callback fires only when the clicked item is not yet selected; a
                        // null media leaves the state unchanged through the elvis fallback.
                        if (!selectedMedia.contains(it)) {
                            onMediaAdded(it)
                        }

                        copy(selectedMedia = selectedMedia.addOrRemove(it))
                    } ?: this
                Event.AssociatedEditTextReceivedFocus -> copy(expanded = false)
                is Event.MediaRemovedExternally -> copy(selectedMedia = selectedMedia - event.media)
                is Event.MediaSetExternally -> copy(selectedMedia = event.media)
                Event.BackPressedWhenExpanded -> this.copy(expanded = false)
                // Submitting clears the selection but leaves the expanded flag as it was.
                Event.MediaSubmitted -> this.copy(selectedMedia = listOf())
                Event.CollapseCalledExternally -> this.copy(expanded = false)
                Event.CollapseAndClearMediaCalledExternally -> this.copy(
                    expanded = false,
                    selectedMedia = listOf()
                )
            }
        }
    }
}
