/*
 * Feeds thumbnails into a RecyclerView. Each row is inflated from thumbnail_recycler_row and
 * wrapped in a ThumbnailChatVH. Binding hands the holder its item and the click callback, and list
 * updates are diffed with Diff.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.media.GlideRemoteMediaImageLoader
import com.dorralio.nxtenterprise.media.MediaUrls
import com.dorralio.nxtenterprise.utils.BaseHolder

class ThumbnailChatAdapter(
    private val mediaUrls: MediaUrls,
    private val onThumbnailClicked: (ChatMediaThumbnail) -> Unit
): ListAdapter<ChatMediaThumbnail, BaseHolder<ChatMediaThumbnail>>(Diff()) {

    override fun onBindViewHolder(holder: BaseHolder<ChatMediaThumbnail>, position: Int) {
        val item = getItem(position)
        holder.display(item, onThumbnailClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<ChatMediaThumbnail> {
        // Each holder gets its own loader built from the shared mediaUrls.
        return ThumbnailChatVH(
            view = LayoutInflater.from(parent.context).inflate(R.layout.thumbnail_recycler_row, parent, false),
            mediaImageLoader = GlideRemoteMediaImageLoader(mediaUrls)
        )
    }

    class Diff: DiffUtil.ItemCallback<ChatMediaThumbnail>() {
        /**
         * Rows match by their media alone, so a thumbnail whose other fields change is updated in
         * place rather than removed and re-inserted.
         */
        override fun areItemsTheSame(oldItem: ChatMediaThumbnail, newItem: ChatMediaThumbnail): Boolean = oldItem.media == newItem.media

        /**
         * A matched row is redrawn when the items are not equal, for example when only the
         * selected flag differs.
         */
        override fun areContentsTheSame(oldItem: ChatMediaThumbnail, newItem: ChatMediaThumbnail): Boolean = oldItem == newItem
    }

}
