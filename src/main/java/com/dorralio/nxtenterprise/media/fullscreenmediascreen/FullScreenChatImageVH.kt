/*
 * Shows a chat image in a full-screen row. display passes a Glide-based loader built from
 * mediaUrls to the item's loadThumbnail, targeting the zoomable PhotoView, and sets the row's
 * accessibility description. A new loader is created on every bind.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.view.View
import com.github.chrisbanes.photoview.PhotoView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.GlideRemoteMediaImageLoader
import com.dorralio.nxtenterprise.media.MediaUrls
import com.dorralio.nxtenterprise.utils.BaseHolder

class FullScreenChatImageVH(view: View, private val mediaUrls: MediaUrls) : BaseHolder<ChatMedia>(view) {
    override fun display(data: ChatMedia, clickListener: (ChatMedia) -> Unit) {
        val imageLoader = GlideRemoteMediaImageLoader(mediaUrls)
        data.loadThumbnail(imageLoader, itemView.findViewById<PhotoView>(R.id.fullscreen_image))
        itemView.contentDescription = itemView.context.getString(R.string.acc_image_preview)
    }
}
