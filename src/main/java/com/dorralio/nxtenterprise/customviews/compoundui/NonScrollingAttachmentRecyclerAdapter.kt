/*
 * Adapter for a capped attachment strip. It shows at most maxItemsShown attachments and, when
 * there are more, turns the last slot into a "more" cell that carries the count of hidden items.
 * Each position's view type comes from the attachment's media type. onCreateViewHolder inflates
 * the matching layout, and subclasses build the holders through the three abstract factories.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.dorralio.nxtenterprise.media.LsMedia

import timber.log.Timber

abstract class NonScrollingAttachmentRecyclerAdapter<AttachmentDataType: AttachmentData, VH: RecyclerView.ViewHolder>(
        open val attachments: List<AttachmentData>,
        private val maxItemsShown: Int,
        @LayoutRes val imageLayout: Int,
        @LayoutRes val videoLayout: Int,
        @LayoutRes val moreLayout: Int
): RecyclerView.Adapter<VH>() {

    companion object {
        const val VIEW_TYPE_IMAGE = 0
        const val VIEW_TYPE_VIDEO = 1
        const val VIEW_TYPE_MORE = 2
    }

    override fun getItemCount(): Int {
        // With maxItemsShown 4, seven attachments give 4 items and two attachments give 2.
        return attachments.size.coerceAtMost(maxItemsShown)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The last slot becomes the "more" cell only when some attachments are hidden. With
            // exactly maxItemsShown attachments, the last one shows normally.
            position == maxItemsShown - 1 && attachments.size > maxItemsShown -> VIEW_TYPE_MORE
            else -> {
                when (attachments[position].contentType) {
                    is LsMedia.MediaType.Image -> VIEW_TYPE_IMAGE
                    is LsMedia.MediaType.Video -> VIEW_TYPE_VIDEO
                    is LsMedia.MediaType.Invalid -> {
                        Timber.e(IllegalStateException("Invalid activity list attachment: ${attachments[position]}"))
                        VIEW_TYPE_IMAGE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(with(viewType) {
            when (this) {
                VIEW_TYPE_IMAGE -> imageLayout
                VIEW_TYPE_VIDEO -> videoLayout
                VIEW_TYPE_MORE -> moreLayout
                else -> throw IllegalArgumentException("Invalid view type passed to attachment recycler")
            }
        }, parent, false)

        val returnVal = with(viewType) {
            when (this) {
                VIEW_TYPE_IMAGE -> createImageThumbnailVH(itemView)
                VIEW_TYPE_VIDEO -> createVideoThumbnailVH(itemView)

                // The "more" cell takes the place of one visible attachment, so it counts that one
                // too. For example, 7 attachments with a maximum of 4 give 7 - 4 + 1 = 4 more.
                VIEW_TYPE_MORE -> createMoreVH(itemView,
                        if (attachments.size > maxItemsShown) attachments.size - maxItemsShown + 1 else 0)
                else -> throw IllegalArgumentException("Invalid view type passed to attachment recycler")
            }
        }
        return returnVal
    }

    abstract fun createImageThumbnailVH(itemView: View): VH
    abstract fun createVideoThumbnailVH(itemView: View): VH
    abstract fun createMoreVH(itemView: View, howManyMore: Int): VH
}
