package com.brilatix.modules.main.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder

/**
 * The drawer's buildings, the default one marked selected; a tap hands the building to [onClick].
 */
class BuildingAdapter(
    private val onClick: (BuildingEntity) -> Unit
) : BaseAdapter<BuildingEntity>(BUILDING_DIFF) {

    /** The default building's uuid. */
    var selectedBuildingUuid: String? = null

    /** The default building's row, -1 when it is not in the list. */
    val selectedBuildingPosition: Int
        get() = items.indexOfFirst { it.uuid == selectedBuildingUuid }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BuildingEntity> =
        object : BaseViewHolder<BuildingEntity>(TextView(parent.context).apply { setPadding(0, 24, 0, 24) }) {
            override fun bindView(item: BuildingEntity) {
                (itemView as TextView).text = item.name
                itemView.isSelected = item.uuid == selectedBuildingUuid
                itemView.setOnClickListener { onClick(item) }
            }
        }

    companion object {
        val BUILDING_DIFF = object : DiffUtil.ItemCallback<BuildingEntity>() {
            override fun areItemsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity) = oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity) = oldItem == newItem
        }
    }
}
