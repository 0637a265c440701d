/*
 * Backs a full-screen media list. Items whose content type is Video get an ExoPlayer row, and all
 * others get an image row. Every video row created is kept in videoVHs so that stopAllVideos can
 * stop each one. Binding only passes the item to the holder's display.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.zensarix.reactive.Stoppable
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.MediaUrls
import com.dorralio.nxtenterprise.utils.BaseHolder

class FullScreenMediaAdapter(val mediaUrls: MediaUrls) : ListAdapter<ChatMedia, BaseHolder<ChatMedia>>(
    Diff()
) {
    companion object {
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_VIDEO = 1
    }

    /**
     * Holds every video holder this adapter has ever created, including rows that are off screen
     * or recycled. Holders are added on creation and never removed.
     */
    private val videoVHs = ArrayList<Stoppable>()
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).contentType == LsMedia.MediaType.Video) VIEW_TYPE_VIDEO
        else VIEW_TYPE_IMAGE
    }

    fun stopAllVideos() {
        videoVHs.forEach{it.stop()}
    }

    override fun onBindViewHolder(holder: BaseHolder<ChatMedia>, position: Int) {
        val item = getItem(position)
        holder.display(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<ChatMedia> {
        return when (viewType) {
            VIEW_TYPE_VIDEO -> {
                FullScreenChatExoplayerVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.full_screen_media_row_video_exoplayer, parent, false), mediaUrls
                ).also { videoVHs.add(it) }
            }
            else -> {
                FullScreenChatImageVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.full_screen_media_row_image, parent, false),
                    mediaUrls
                )
            }
        }
    }

    /**
     * Identity and contents both use equals, so when any field changes, DiffUtil treats the item
     * as removed and re-added rather than updated.
     */
    class Diff() : DiffUtil.ItemCallback<ChatMedia>() {
        override fun areItemsTheSame(old: ChatMedia, media: ChatMedia): Boolean {
            return old == media
        }

        override fun areContentsTheSame(old: ChatMedia, media: ChatMedia): Boolean {
            return old == media
        }
    }
}
