/*
 * Represents an attachment held on the server, known only by its media id and content type. It is
 * built from a MediaDescriptor and draws its thumbnail through the remote media image loader.
 */
package com.dorralio.nxtenterprise.media

import android.widget.ImageView

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.compoundui.AttachmentData
import com.dorralio.nxtenterprise.enterprisemodels.media.MediaDescriptor

data class RemoteMedia(
    val mediaId: String,
    override val contentType: LsMedia.MediaType
) : AttachmentData {

    /**
     * Retrying is left to the loader. The same drawable serves as both placeholder and fallback,
     * so a failed load looks the same as one still in progress.
     */
    override fun loadThumbnail(mediaImageLoader: LsRemoteMediaImageLoader, imageView: ImageView) {
        mediaImageLoader.loadImageThumbnailFromMediaIdWithRetry(
            imageView,
            mediaId,
            ImageLoaderConfig(
                placeholder = R.drawable.attachment_placeholder,
                default = R.drawable.attachment_placeholder
            )
        )
    }

    companion object {
        /**
         * Converts the descriptor's content type into an LsMedia.MediaType; the id is copied
         * unchanged.
         */
        fun from(mediaDescriptor: MediaDescriptor) = RemoteMedia(
            mediaId = mediaDescriptor.mediaId,
            contentType = LsMedia.MediaType.from(mediaDescriptor.contentType)
        )
    }
}
