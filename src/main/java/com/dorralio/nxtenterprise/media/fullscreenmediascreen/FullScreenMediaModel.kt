/*
 * Holds the observable state of the full-screen media screen as separate subjects: the media list,
 * the thumbnail rows, the selected thumbnail index, download start, finish and success events, and
 * errors. Other code publishes to and observes each subject on its own, and mediaUrls is carried
 * along for loading media.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.net.Uri
import com.zensarix.reactive.DistinctSubject
import com.zensarix.reactive.FutureSubject
import com.zensarix.reactive.Subject
import com.dorralio.nxtenterprise.customviews.baseui.SnackbarErrorModel
import com.dorralio.nxtenterprise.displayui.Model
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.MediaUrls

class FullScreenMediaModel(val mediaUrls: MediaUrls): Model {

    val media = Subject<List<ChatMedia>>()
    val thumbnailData = DistinctSubject<List<ChatMediaThumbnail>>()
    val selectedThumbnailIndex = FutureSubject<Int>()
    val mediaStartedDownloading = FutureSubject<String>()
    val mediaFinishedDownloading = FutureSubject<String>()
    val mediaDownloadSucceeded = FutureSubject<Uri>()
    val error = FutureSubject<SnackbarErrorModel>()

    /**
     * Every subject must be listed here to be detached, so a subject added to the class needs a
     * line here too.
     */
    override fun unsubscribeAll() {
        media.unsubscribeAll()
        thumbnailData.unsubscribeAll()
        selectedThumbnailIndex.unsubscribeAll()
        mediaStartedDownloading.unsubscribeAll()
        mediaFinishedDownloading.unsubscribeAll()
        mediaDownloadSucceeded.unsubscribeAll()
        error.unsubscribeAll()
    }
}
