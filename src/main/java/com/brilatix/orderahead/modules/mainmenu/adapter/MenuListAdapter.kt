/*
 * Shows a vendor's menu categories as single text rows, each click handing its MenuListItem to the
 * callback given by the screen.
 */
package com.brilatix.orderahead.modules.mainmenu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.orderahead.databinding.ItemOrderAheadCategoryBinding
import com.brilatix.orderahead.modules.mainmenu.presenter.MenuListItem

/** The vendor's categories; a click opens one. */
class MenuListAdapter(private val onCategoryClick: (MenuListItem) -> Unit) : BaseAdapter<MenuListItem>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MenuListItem> {
        val binding = ItemOrderAheadCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder binds straight to its own inflated binding. The click listener is reset on
        // every bind, so a recycled row reports its current item.
        return object : BaseViewHolder<MenuListItem>(binding.root) {
            override fun bindView(item: MenuListItem) {
                binding.root.text = item.category.displayInfo?.title
                binding.root.setOnClickListener { onCategoryClick(item) }
            }
        }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<MenuListItem>() {
            // Rows match by category id. Contents compare the whole data class, so a changed
            // vendorUuid or category redraws the row without moving it.
            override fun areItemsTheSame(oldItem: MenuListItem, newItem: MenuListItem) = oldItem.category.id == newItem.category.id
            override fun areContentsTheSame(oldItem: MenuListItem, newItem: MenuListItem) = oldItem == newItem
        }
    }
}
