package com.dorralio.nxtenterprise.media

import android.widget.ImageView
import com.dorralio.nxtenterprise.LsBackoffPolicy

/**
 * Interface for RemoteMediaImageLoader
 * Helper methods for loading images from a mediaIds
 */
interface LsRemoteMediaImageLoader : LsRemoteImageLoader {
    val mediaUrls: MediaUrls

    /**
     * Loads image from media id
     */
    fun loadImageFromMediaId(imageView: ImageView, mediaId: String, config: ImageLoaderConfig) {
        // The URL and the auth token both come from mediaUrls, so each request carries the token
        // for that media service.
        loadImageFromUrl(imageView, mediaUrls.mediaUrl(mediaId), config, mediaUrls.authToken)
    }

    /**
     * Loads image from media id with retry
     */
    fun loadImageFromMediaIdWithRetry(
            imageView: ImageView,
            mediaId: String,
            config: ImageLoaderConfig,
            backoff: LsBackoffPolicy = LsBackoffPolicy.standard
    ) {
        // Unlike loadImageFromUrl, this call takes the auth token before config.
        loadImageFromUrlWithRetry(imageView, mediaUrls.mediaUrl(mediaId), mediaUrls.authToken, config, backoff)
    }

    /**
     * Loads image thumbnail from media id with retry
     */
    fun loadImageThumbnailFromMediaIdWithRetry(
            imageView: ImageView,
            mediaId: String,
            config: ImageLoaderConfig,
            backoff: LsBackoffPolicy = LsBackoffPolicy.standard,
            thumbnailSize: LsThumbnailSize = LsThumbnailSize.getThumbnailSize(imageView.width, imageView.height)
    ) {
        // The default thumbnailSize is read from the view's current size. Before layout both are
        // 0, which picks Xsmall.
        loadImageFromUrlWithRetry(
                imageView,
                mediaUrls.thumbnailUrl(mediaId, thumbnailSize),
                mediaUrls.authToken,
                config,
                backoff
        )
    }
}
