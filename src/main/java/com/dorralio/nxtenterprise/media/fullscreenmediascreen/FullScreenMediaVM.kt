/*
 * Drives a full-screen media viewer by routing screen actions to handlers that load the media
 * list, move the thumbnail selection and download one item. On entering the screen, the subclass's
 * getMedia runs on an IO coroutine, and its result is pushed to the model's media and thumbnail
 * streams on the main context, with the first thumbnail selected. Scrolling or clicking a
 * thumbnail rewrites the selection flags so that only one index is marked. A download chooses
 * image or video by content type, marks the item as started, then reports it as finished along
 * with either a URI or a snackbar error.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.content.ContentResolver
import android.net.Uri
import com.zensarix.reactive.getOrEmpty
import com.zensarix.reactive.lastIndexWhere
import com.zensarix.reactive.modify
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.SnackbarErrorModel
import com.dorralio.nxtenterprise.displayui.VM
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.MediaDownloader
import com.dorralio.nxtenterprise.utils.launchCoroutineOnIO
import com.dorralio.nxtenterprise.utils.withMainContext
import timber.log.Timber

abstract class FullScreenMediaVM(
    val mediaDownloader: MediaDownloader,
    model: FullScreenMediaModel
) : VM<FullScreenMediaScreen.Action, FullScreenMediaModel>(model) {

    /**
     * Called from an IO coroutine with the application's content resolver; the subclass decides
     * which media the screen shows.
     */
    abstract suspend fun getMedia(cr: ContentResolver): List<ChatMedia>

    override fun handleActions(action: FullScreenMediaScreen.Action) {
        when (action) {
            is FullScreenMediaScreen.Action.OnEnterScreen -> {
                handleOnEnterScreen()
            }
            is FullScreenMediaScreen.Action.ScrolledToPosition -> {
                handleScrolledToPosition(action.position)
            }
            is FullScreenMediaScreen.Action.ThumbnailClicked -> {
                handleThumbnailClicked(action.thumbnail)
            }
            is FullScreenMediaScreen.Action.DownloadFileClicked -> {
                handleDownloadFileClicked(action.position)
            }
        }
    }

    private fun handleDownloadFileClicked(position: Int?) {
        if (position == null) return
        // Does nothing while the media list has not loaded yet.
        val media = model.media.data?.get(position) ?: return
        launchCoroutineOnIO {
            // The started and finished events are pushed only for items with an id, so both are
            // skipped for the same items.
            media.mediaId?.let {
                model.mediaStartedDownloading.push(it)
            }
            // The download runs on IO, and each outcome is handed to the main context before the
            // model is updated.
            when (val downloadResult = downloadMedia(media)) {
                is CoreResponse.Success -> {
                    withMainContext {
                        onMediaDownloadSuccess(media, downloadResult.data)
                    }
                }
                is CoreResponse.Error -> {
                    withMainContext {
                        onMediaDownloadFailed(media, downloadResult)
                    }
                }
            }
        }
    }

    private fun handleOnEnterScreen() {
        launchCoroutineOnIO {
            val cr = AppSession.appDependencies.application.contentResolver
            val media = getMedia(cr)
            withMainContext {
                model.media.pushIfEmpty(media)
                // Only index 0 gets selected = true, so three items give true, false, false.
                model.thumbnailData.pushIfEmpty(media.mapIndexed { index, item ->
                    ChatMediaThumbnail(
                        selected = index == 0,
                        media = item,
                    )
                })
            }
        }
    }

    private fun handleScrolledToPosition(position: Int?) {
        if (position != null) {
            updateThumbnailData(position)
        }
    }

    private fun handleThumbnailClicked(thumbnail: ChatMediaThumbnail) {
        // The clicked thumbnail is matched to the loaded media by equality, and a null result
        // leaves the selection unchanged.
        val index = model.media.getOrEmpty().lastIndexWhere { item -> item == thumbnail.media }
        if (index != null) {
            updateThumbnailData(index)
            model.selectedThumbnailIndex.push(index)
        }
    }

    suspend fun downloadMedia(media: ChatMedia): CoreResponse<Uri> {
        return when {
            // The content type is matched by substring, so "image/png" is downloaded as an image.
            // The image test runs first, and any type matching neither test goes down the failure
            // path.
            media.mediaContentType.contains("image") -> {
                mediaDownloader.downloadImage(media)
            }
            media.mediaContentType.contains("video") -> {
                mediaDownloader.downloadVideo(media)
            }
            else -> {
                CoreResponse.Error("Unsupported media type")
            }
        }
    }

    private fun updateThumbnailData(index: Int) {
        // Every flag is rewritten: index 2 over four thumbnails gives false, false, true, false,
        // and an index past the end clears them all.
        model.thumbnailData.modify { mapIndexed { i, item -> item.copy(selected = i == index) } }
    }

    fun onMediaDownloadSuccess(media: ChatMedia, uri: Uri) {
        media.mediaId?.let {
            model.mediaFinishedDownloading.push(it)
        }
        model.mediaDownloadSucceeded.push(uri)
        Timber.d("Media download succeeded for media $media")
    }

    /**
     * The finished event is still pushed here so that the progress state ends. The user sees a
     * generic message, and the error text is only logged.
     */
    fun onMediaDownloadFailed(media: ChatMedia, error: CoreResponse.Error<*>) {
        media.mediaId?.let {
            model.mediaFinishedDownloading.push(it)
        }
        model.error.push(
            SnackbarErrorModel(
                titleRes = R.string.error,
                messageRes = R.string.media_failed_to_download
            )
        )
        Timber.d("Media download failed for media $media: ${error.message}")
    }
}
