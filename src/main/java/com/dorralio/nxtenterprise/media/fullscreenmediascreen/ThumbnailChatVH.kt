/*
 * Binds one thumbnail row and reports the bound item when the row is tapped. A video gets a dark
 * card with the video icon and no picture. Any other media loads a picture from its uri, or else
 * its media id, or else a placeholder, through the injected loader. The outer card is then
 * coloured by selection, and the row gets an accessibility description for video or image.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.media.ImageLoaderConfig
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.LsRemoteMediaImageLoader
import com.dorralio.nxtenterprise.utils.BaseHolder

class ThumbnailChatVH(
    view: View,
    private val mediaImageLoader: LsRemoteMediaImageLoader
): BaseHolder<ChatMediaThumbnail>(view) {

    override fun display(data: ChatMediaThumbnail, clickListener: (ChatMediaThumbnail) -> Unit) {
        with(itemView) {

            // The listener is set again on each bind, so a recycled view reports the item it now
            // shows.
            setOnClickListener {
                clickListener(data)
            }

            when (data.media.contentType) {
                is LsMedia.MediaType.Video -> {
                    // Only the video branch sets this card's colour.
                    findViewById<CardView>(R.id.image_thumbnail_card).setCardBackgroundColor(LsStyles.colors.darkGrey)
                    findViewById<AppCompatImageView>(R.id.video_icon).apply {
                        setImageResource(R.drawable.video_indicator_icon)
                        show()
                    }
                    // Holders are recycled, so clearing the image keeps a video row from showing a
                    // picture loaded for an earlier image row.
                    findViewById<AppCompatImageView>(R.id.image_thumbnail).setImageDrawable(null)
                    itemView.contentDescription = itemView.context.getString(R.string.acc_video_thumbnail)
                }
                else -> {
                    // Hides the icon that a recycled video row may have shown.
                    findViewById<AppCompatImageView>(R.id.video_icon).hide()
                    val imageView = findViewById<AppCompatImageView>(R.id.image_thumbnail)

                    /*
                     * Precedence:
                     * 1) Load from uri
                     * 2) try to get mediaID
                     * 3) fallback to placeholder
                     */
                    data.media.uri?.let {
                        mediaImageLoader.loadImageFromUri(
                            imageView = imageView,
                            uri = it,
                            placeholderRes = R.drawable.attachment_placeholder
                        )
                    } ?: run {
                        // Only the media id path uses the retry loader. Its placeholder and
                        // default are the same drawable, so loading and fallback look alike.
                        data.media.mediaId?.let {
                            val config = ImageLoaderConfig(
                                placeholder = R.drawable.attachment_placeholder,
                                default = R.drawable.attachment_placeholder
                            )
                            mediaImageLoader.loadImageFromMediaIdWithRetry(imageView, it, config)
                        } ?: run {
                            mediaImageLoader.loadImageFromDrawable(imageView, R.drawable.attachment_placeholder)
                        }
                    }
                    itemView.contentDescription = itemView.context.getString(R.string.acc_image_thumbnail)
                }
            }

            // Set on every bind so a recycled row does not keep an old highlight: white when
            // selected, the dark thumbnail background otherwise.
            findViewById<CardView>(R.id.image_thumbnail_padding).setCardBackgroundColor(
                if (data.selected) {
                    Color.WHITE
                } else {
                    LsStyles.colors.darkbackgroundthumbnailInFullscreenMedia
                }
            )
        }

    }

}
