/*
 * Shows attachment media in a RecyclerView, building each row view through viewConstructor and
 * binding it through the image loader. When a MultiSubject is given, each list it emits is
 * submitted to the adapter. Removing an attachment pushes a reduced list back into that subject,
 * so the shown rows update through it. Each holder refreshes its view's accessibility properties
 * on every layout change.
 */
package com.dorralio.nxtenterprise.media

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zensarix.reactive.MultiSubject
import com.dorralio.nxtenterprise.customviews.getDescendants
import com.dorralio.nxtenterprise.lsmodules.AppSession

internal class LsAttachmentRecyclerAdapter<T: LsAbstractAttachmentView>(
        val mediaList: MultiSubject<List<LsMedia>>? = null,
        val imageLoader: LsImageLoader = AppSession.appDependencies.imageLoader,
        val viewConstructor: (Context) -> T
) : ListAdapter<LsMedia, LsAttachmentRecyclerAdapter<T>.LsAttachmentViewHolder>(diffCallback)
{
    var onAttachmentRemoved: (LsMedia) -> Unit = {}
    init {
        // With no subject, nothing here submits a list, so callers must call submitList
        // themselves.
        this.mediaList?.subscribeWith(::submitList)
    }

    companion object
    {
        val diffCallback = object : DiffUtil.ItemCallback<LsMedia>()
        {
            // Both checks use equals, so a changed item is diffed as a removal plus an insertion,
            // not an update.
            override fun areItemsTheSame(oldItem: LsMedia, newItem: LsMedia) = oldItem == newItem
            override fun areContentsTheSame(oldItem: LsMedia, newItem: LsMedia) = oldItem == newItem
        }
    }

    internal fun removeAttachment(media: LsMedia)
    {
        // Runs before the list changes, and runs even when there is no subject.
        this.onAttachmentRemoved(media)
        // subtract drops every element equal to media and yields a set, so [a, b, a] minus b
        // becomes [a]; nothing is pushed if the subject holds no data.
        this.mediaList?.let { list ->
            list.getData()?.let { list.push(it.subtract(listOf(media)).toList()) }
        }
    }

    inner class LsAttachmentViewHolder(val item: T) : RecyclerView.ViewHolder(item) {
        /**
         * layoutPosition and itemCount can change after other rows are inserted or removed,
         * without this holder being rebound.
         */
        private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            item.setAccessibilityProperties(layoutPosition, itemCount)
        }

        fun bind(media: LsMedia, position: Int) {
            item.showThumbnail(media, imageLoader)

            item.setOnXTappedListener {
                removeAttachment(media)
            }

            // Child views are hidden from accessibility; the attachment view describes itself
            item.getDescendants().forEach {
                it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            // In small and extra-small views, tapping the image also removes the attachment.
            if (item is LsAttachmentViewSmall || item is LsAttachmentViewXSmall)
                item.setOnImageTappedListener { removeAttachment(media) }

            if (item is LsAttachmentViewLarge && media.mediaType == LsMedia.MediaType.Video)
                item.setVideoIndicator(media)

            item.setAccessibilityProperties(position, itemCount)
            // Removing first keeps a rebound holder from stacking duplicate listeners.
            item.removeOnLayoutChangeListener(layoutListener)
            item.addOnLayoutChangeListener(layoutListener)
        }
    }

    override fun onBindViewHolder(holder: LsAttachmentViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LsAttachmentViewHolder {
        return LsAttachmentViewHolder(viewConstructor(parent.context))
    }
}
