/*
 * Shows farms with at most one marked row. FarmListViewHolder compares its position with
 * selectedPosition at bind time, so changing the selection needs a rebind. Rows are matched by url
 * and compared by equality.
 */
package com.brilatix.modules.farms.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.databinding.ItemBuildingBinding
import com.brilatix.entities.farm.FarmEntity

/**
 * The farms, the selected one marked; a tap selects the row and hands its position to [onClick].
 */
class FarmListAdapter(val onClick: (Int) -> Unit) : BaseAdapter<FarmEntity>(FARMS_DIFF) {

    /**
     * -1 marks no row, because no adapter position equals it.
     */
    var selectedPosition = -1

    fun setDefaultFarmPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row so both the old and the new marked rows update; moving from 2 to 5
        // redraws rows 0 to itemCount-1.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FarmEntity> =
        FarmListViewHolder(ItemBuildingBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
            .also { it.itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, it)) }

    companion object {
        private val FARMS_DIFF = object : DiffUtil.ItemCallback<FarmEntity>() {
            // Farms with the same url count as one item, so a changed description redraws that row
            // instead of removing and re-adding it.
            override fun areItemsTheSame(oldItem: FarmEntity, newItem: FarmEntity) = oldItem.url == newItem.url

            override fun areContentsTheSame(oldItem: FarmEntity, newItem: FarmEntity) = oldItem == newItem
        }
    }
}
