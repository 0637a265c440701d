/*
 * Creates a MenuItemViewHolder for each row and gives every holder the same vendor, fonts and
 * colours; row clicks are wired at bind time.
 */
package com.brilatix.orderahead.modules.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.databinding.ItemMenuItemBinding
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity

/** A category's items, priced in the vendor's currency; a click opens one. */
class MenuItemAdapter(
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val vendor: VendorEntity?,
    val onClick: (MenuItemEntity) -> Unit
) : BaseAdapter<MenuItemEntity>(DIFF) {

    /**
     * All holders share the vendor given at construction, so a different vendor needs a new
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MenuItemEntity> =
        MenuItemViewHolder(ItemMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), fontsProvider, colorsProvider, vendor)

    override fun onBindViewHolder(holder: BaseViewHolder<MenuItemEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // Set on every bind from this adapter and the bound item, replacing the listener a
        // recycled row kept from its previous item.
        holder.itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, item))
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<MenuItemEntity>() {
            // Items match by id. With equal ids, any changed field redraws the row in place, and
            // that check uses MenuItemEntity's own equals.
            override fun areItemsTheSame(oldItem: MenuItemEntity, newItem: MenuItemEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: MenuItemEntity, newItem: MenuItemEntity) = oldItem == newItem
        }
    }
}
