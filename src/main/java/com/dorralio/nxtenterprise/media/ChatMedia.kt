/*
 * Points to one attachment either by a local uri or by a remote mediaId, along with a content type
 * string. The thumbnail loader is chosen by which of the two is present.
 */
package com.dorralio.nxtenterprise.media

import android.net.Uri
import android.widget.ImageView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.compoundui.AttachmentData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMedia constructor(val uri: Uri?, val mediaId: String?, val mediaContentType: String):
        AttachmentData {

    /**
     * Recomputed on every read from the stored string through LsMedia.MediaType.from.
     */
    override val contentType: LsMedia.MediaType
        get() = LsMedia.MediaType.from(mediaContentType)

    /**
     * mediaId is left null, so thumbnails for media built this way load from uri, or from the
     * placeholder if uri is null.
     */
    constructor(lsMedia: LsMedia) : this(
            lsMedia.uri,
            null,
            lsMedia.contentType.toMimeType()
    )

    /**
     * Order of preference is uri, then mediaId with retry, then the placeholder. A null uri with
     * mediaId "a1" goes to the mediaId branch.
     */
    override fun loadThumbnail(mediaImageLoader: LsRemoteMediaImageLoader, imageView: ImageView) {
        uri?.let {
            mediaImageLoader.loadImageFromUri(imageView, it, R.drawable.attachment_placeholder)
        } ?: run {
            mediaId?.let {
                mediaImageLoader.loadImageFromMediaIdWithRetry(imageView, it, ImageLoaderConfig.default)
            } ?: run {
                mediaImageLoader.loadImageFromDrawable(imageView, R.drawable.attachment_placeholder)
            }
        }
    }
}
