package com.dorralio.nxtenterprise.customviews.compoundui

import android.widget.ImageView
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.LsRemoteMediaImageLoader

/**
 * Encapsulates all necessary data to populate media attachment views.
 */
interface AttachmentData {
	/**
	 * Type of content attached to this view.
	 */
	val contentType: LsMedia.MediaType

	/**
	 * Load a thumbnail/icon representing this content into the provided ImageView.
	 */
	fun loadThumbnail(mediaImageLoader: LsRemoteMediaImageLoader, imageView: ImageView)
}
