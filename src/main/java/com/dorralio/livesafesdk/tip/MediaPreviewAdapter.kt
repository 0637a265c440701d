/*
 * Shows media in a RecyclerView, grouped by type, with a title row before each group. At
 * construction and on each setData the list is sorted by media type, and header placeholder Media
 * objects are inserted into it in place. getItemViewType treats an entry as a header when its uri
 * is null and its mediaId is 0, and onCreateViewHolder picks the layout from that. Photos load
 * from their local uri first and fall back to an authenticated remote URL; videos show a fixed
 * drawable. Clicks and long clicks go to the delegate with the entry at the bound position.
 */
package com.dorralio.livesafesdk.tip

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.media.ImageLoaderConfig
import com.dorralio.nxtenterprise.media.LsRemoteImageLoader
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import java.util.Collections
import java.util.Comparator

class MediaPreviewAdapter(private val mContext: Context, private val delegate: MediaItemClickedDelegate, private var mediaList: ArrayList<Media>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * getItemViewType returns one of these two types, and onCreateViewHolder switches on them.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    // Declared before init so the flags set by insertHeaders are not reset afterwards
    private var vidAdded = false
    private var picAdded = false

    /**
     * GlideLs7ImageLoader adds the LS7 vendor and bearer headers through its glideUrl override.
     */
    private val imageLoader: LsRemoteImageLoader = GlideLs7ImageLoader()

    init {
        // Sorting by the enum order of mediaType puts each type together. The one header inserted
        // before the first entry of a type then sits above every entry of that type.
        Collections.sort(mediaList, MediaTypeSort())
        insertHeaders(mediaList)
    }

    interface MediaItemClickedDelegate {
        fun mediaItemClicked(media: Media?)
        fun mediaItemLongClicked(media: Media?)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView = itemView.findViewById(R.id.ivImage)
        val loadingIndicator: ProgressBar = itemView.findViewById(R.id.image_loading_unique)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

    /**
     * The URL is the SDK base URL plus users/{userId}/events/{tipId}/media/{mediaId}/data. The
     * progress bar is shown while loading and hidden on both success and failure.
     */
    internal fun loadRemotePreview(itemViewHolder: ItemViewHolder, media: Media) {
        val remoteUrl = "${ZensaRixSDK.getInstance().sdkAuth.getUrl(mContext)}users/${ZensaRixSDK.getInstance().user.id}/events/" +
                "${media.tipId}/media/${media.mediaId}/data"

        imageLoader.loadImageFromUrl(
            imageView = itemViewHolder.ivImage,
            url = remoteUrl,
            config = ImageLoaderConfig.default.copy(
                placeholder = R.drawable.color_transparent,
                onLoading = { itemViewHolder.loadingIndicator.show() },
                onSuccess = { itemViewHolder.loadingIndicator.hide()},
                onFailure = { itemViewHolder.loadingIndicator.hide() }
            ),
            null
        )
    }

    private fun populateItemView(itemViewHolder: ItemViewHolder, position: Int, media: Media) {
        // Holders are reused across positions, so the indicator and image visibility are reset on
        // every bind.
        itemViewHolder.loadingIndicator.visibility = View.GONE
        itemViewHolder.ivImage.visibility = View.VISIBLE
        if (media.mediaType == Media.MediaType.VIDEO) {
            itemViewHolder.ivImage.setImageResource(R.drawable.ls_video_added)
        } else {
            imageLoader.loadImageFromUri(
                imageView = itemViewHolder.ivImage,
                uri = media.uri,
                placeholderRes = R.drawable.color_transparent,
                onError = {
                    launchCoroutineOnMain {
                        loadRemotePreview(itemViewHolder, media)
                    }
                }
            )
        }
        // On click, the listeners look up mediaList by the position captured at bind time, so they
        // pass whatever entry sits at that index in the current list.
        itemViewHolder.ivImage.setOnClickListener {
            delegate.mediaItemClicked(mediaList[position])
        }
        itemViewHolder.ivImage.setOnLongClickListener {
            delegate.mediaItemLongClicked(mediaList[position])
            true
        }
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    fun insertHeaders(mediaList: ArrayList<Media>) {
        // When the first entry of a type is seen, previous() steps back before it and add()
        // inserts the header there. next() then reads the same entry again, so the loop resumes
        // after it. For example, [P1, P2, V1] becomes [photo header, P1, P2, video header, V1].
        // Every type other than VIDEO gets a PHOTO header. An empty list is left unchanged.
        val it: MutableListIterator<Media> = mediaList.listIterator()
        while (it.hasNext()) {
            when (it.next().mediaType) {
                Media.MediaType.VIDEO -> {
                    // Only setData clears these flags, so another call adds no header for a type
                    // already seen.
                    if (!vidAdded) {
                        vidAdded = true
                        it.previous()
                        it.add(Media(Media.MediaType.VIDEO, null))
                        it.next()
                    }
                }
                else -> {
                    if (!picAdded) {
                        picAdded = true
                        it.previous()
                        it.add(Media(Media.MediaType.PHOTO, null))
                        it.next()
                    }
                }
            }
        }
    }

    fun isPositionHeader(position: Int): Boolean {
        // Both checks must pass, so a real entry with a null uri and a mediaId of 0 would also be
        // shown as a header.
        if (mediaList[position].uri == null) {
            if (mediaList[position].mediaId == 0L) {
                return true
            }
        }
        return false
    }

    inner class MediaTypeSort : Comparator<Media> {
        override fun compare(o1: Media, o2: Media): Int {
            // The comparison follows enum declaration order. A null mediaType throws
            // NullPointerException here, so the sort throws as well.
            return o1.mediaType!!.compareTo(o2.mediaType!!)
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = mediaList[position]
        when (holder) {
            is HeaderViewHolder -> {
                // The title comes from the mediaTypeDesc of the placeholder Media inserted by
                // insertHeaders.
                val holderText = media.mediaTypeDesc
                holder.tvTitle.text = holderText
            }
            is ItemViewHolder -> {
                populateItemView(holder, position, media)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val infHeader = LayoutInflater.from(parent.context).inflate(R.layout.ls_view_media_header, parent, false)
                HeaderViewHolder(infHeader)
            }
            TYPE_ITEM -> {
                val infItem = LayoutInflater.from(parent.context).inflate(R.layout.ls_view_media_grid_item, parent, false)
                ItemViewHolder(infItem)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The new list is sorted and given its headers in place, so the caller's list changes as well.
     */
    fun setData(mediaList: ArrayList<Media>) {
        this.mediaList = mediaList
        Collections.sort(mediaList, MediaTypeSort())
        // The flags are cleared before insertHeaders, so the new list gets its own headers;
        // notifyDataSetChanged then rebinds every row.
        vidAdded = false
        picAdded = false
        insertHeaders(mediaList)
        notifyDataSetChanged()
    }
}
