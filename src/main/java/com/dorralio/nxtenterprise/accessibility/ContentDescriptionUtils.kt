package com.dorralio.nxtenterprise.accessibility

import android.content.Context
import android.content.res.Resources

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.compoundui.AttachmentData
import com.dorralio.nxtenterprise.media.LsMedia

/**
 * Create a description of the represented [LsMedia] for the given list of [AttachmentData].
 * e.g. "1 image and 2 videos" or "no files" if no attachments exist.
 */
fun List<AttachmentData>.mediaDescription(context: Context): String {
    // The outer plural is chosen by the total size, e.g. 1 image and 2 videos gives size 3 and the
    // inner string "1 image and 2 videos".
    val resources = context.resources

    // Attachments of any other content type count toward size but toward neither image nor video
    // count.
    val numImages = count { it.contentType == LsMedia.MediaType.Image }
    val numVideos = count { it.contentType == LsMedia.MediaType.Video }

    val mediaString = when {
        // An empty list gives the "none" text and quantity 0 for the outer plural.
        isEmpty() -> resources.getString(R.string.acc_none)
        else -> resources.getString(
            R.string.acc_this_and_that,
            resources.getQuantityString(R.plurals.acc_images, numImages, numImages),
            resources.getQuantityString(R.plurals.acc_videos, numVideos, numVideos)
        )
    }

    return resources.getQuantityString(R.plurals.acc_media, size, mediaString)
}
