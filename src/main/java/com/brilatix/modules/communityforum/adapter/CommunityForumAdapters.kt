/*
 * Holds the forum's two list adapters and a shared diff helper. Both adapters inflate the same
 * text row layout, bind an entity's texts into it and pass the clicked entity to a callback from
 * the owner. The diff helper matches rows by a key, the uuid here, and compares contents with
 * equals.
 */
package com.brilatix.modules.communityforum.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.databinding.ItemCommunityForumTextBinding
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity

/** The forum's categories in a row; a click selects one. */
class CommunityForumCategoriesAdapter(
    private val onCategoryClick: (CommunityForumCategoryEntity) -> Unit
) : BaseAdapter<CommunityForumCategoryEntity>(diff { it.uuid }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommunityForumCategoryEntity> {
        val binding = ItemCommunityForumTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // One holder is made per created row. bindView sets the click listener again on each bind,
        // so a recycled row reports the item it currently shows.
        return object : BaseViewHolder<CommunityForumCategoryEntity>(binding.root) {
            override fun bindView(item: CommunityForumCategoryEntity) {
                binding.title.text = item.name
                binding.root.setOnClickListener { onCategoryClick(item) }
            }
        }
    }
}

/** The posts: subject and text; a click opens the post. */
class CommunityForumPostsAdapter(
    private val onPostClick: (CommunityForumPostEntity) -> Unit
) : BaseAdapter<CommunityForumPostEntity>(diff { it.uuid }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommunityForumPostEntity> {
        val binding = ItemCommunityForumTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : BaseViewHolder<CommunityForumPostEntity>(binding.root) {
            override fun bindView(item: CommunityForumPostEntity) {
                binding.title.text = item.subject
                // Posts fill the description too; the category adapter never writes it.
                binding.description.text = item.body
                binding.root.setOnClickListener { onPostClick(item) }
            }
        }
    }
}

/** Rows are the same item when their keys are. */
fun <T : Any> diff(key: (T) -> Any?) = object : DiffUtil.ItemCallback<T>() {
    // Two null keys count as the same item, since == treats them as equal.
    override fun areItemsTheSame(oldItem: T, newItem: T) = key(oldItem) == key(newItem)

    // Contents compare with equals, so a changed row is redrawn only when the entity's equals sees
    // the change.
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
