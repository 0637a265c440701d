package com.brilatix.modules.farms.list

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.ItemBuildingBinding
import com.brilatix.entities.farm.FarmEntity

/** A farm row: name and address, marked when it is the adapter's selected row. */
class FarmListViewHolder(
    private val binding: ItemBuildingBinding,
    private val adapter: FarmListAdapter
) : BaseViewHolder<FarmEntity>(binding.root) {
    override fun bindView(item: FarmEntity) {
        binding.name.text = item.description
        binding.address.text = item.url
        binding.selected.setVisible(bindingAdapterPosition == adapter.selectedPosition)
    }
}
