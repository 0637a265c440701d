package com.brilatix.modules.farms.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.ItemBuildingBinding
import com.brilatix.entities.farm.FarmEntity

/**
 * The farms, the current one marked; a tap hands the farm to [onFarmClick].
 */
class FarmListAdapter(private val onFarmClick: (FarmEntity) -> Unit) : BaseAdapter<FarmEntity>(FARMS_DIFF) {

    private var defaultFarmPosition = -1

    fun setDefaultFarmPosition(position: Int) {
        defaultFarmPosition = position
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FarmEntity> =
        FarmViewHolder(ItemBuildingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private inner class FarmViewHolder(private val binding: ItemBuildingBinding) : BaseViewHolder<FarmEntity>(binding.root) {
        override fun bindView(item: FarmEntity) {
            binding.name.text = item.description
            binding.address.text = item.url
            binding.selected.setVisible(bindingAdapterPosition == defaultFarmPosition)
            binding.root.setOnClickListener { onFarmClick(item) }
        }
    }

    companion object {
        private val FARMS_DIFF = object : DiffUtil.ItemCallback<FarmEntity>() {
            override fun areItemsTheSame(oldItem: FarmEntity, newItem: FarmEntity) = oldItem.url == newItem.url

            override fun areContentsTheSame(oldItem: FarmEntity, newItem: FarmEntity) = oldItem == newItem
        }
    }
}
