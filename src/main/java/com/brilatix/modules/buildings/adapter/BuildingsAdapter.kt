/*
 * Lists buildings and marks the one whose uuid equals the stored default. Rows are matched by uuid
 * and compared by entity equality. Changing the default rebinds every row so the mark moves. A tap
 * on the marked building does nothing; on any other building the adapter checks connectivity at
 * that moment and calls onBuildingClick or onNoConnection.
 */
package com.brilatix.modules.buildings.adapter

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.ItemBuildingBinding

/**
 * The user's buildings, the primary one marked. Tapping another building asks to make it primary
 * ([onBuildingClick] with its uuid and name), or, offline, reports that there is no connection.
 */
class BuildingsAdapter(
    private val onBuildingClick: (String, String) -> Unit,
    private val onNoConnection: () -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<BuildingEntity>(BUILDINGS_DIFF) {

    private var defaultBuildingUuid: String? = null

    fun setDefaultBuilding(buildingUuid: String?) {
        defaultBuildingUuid = buildingUuid
        // Every row is rebound because both the old and the new default row change. A null uuid
        // marks no row.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BuildingEntity> =
        BuildingViewHolder(ItemBuildingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private inner class BuildingViewHolder(private val binding: ItemBuildingBinding) : BaseViewHolder<BuildingEntity>(binding.root) {
        override fun bindView(item: BuildingEntity) {
            binding.name.text = item.name
            binding.name.typeface = fontsProvider.bodyRegularFont
            binding.name.setTextColor(colorsProvider.defaultTextColor)
            binding.address.text = item.address
            binding.selected.setVisible(item.uuid == defaultBuildingUuid)
            binding.root.setOnClickListener {
                when {
                    item.uuid == defaultBuildingUuid -> Unit
                    // Connectivity is checked on the tap, not at bind time, so it reflects the
                    // connection when the user acts. A null name is sent as an empty string.
                    isOnline(binding.root.context) -> onBuildingClick(item.uuid, item.name.orEmpty())
                    else -> onNoConnection()
                }
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    private fun isOnline(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    companion object {
        private val BUILDINGS_DIFF = object : DiffUtil.ItemCallback<BuildingEntity>() {
            // The same uuid means the same row, so an edited building shows as a change rather
            // than a removal and an insertion.
            override fun areItemsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity) = oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: BuildingEntity, newItem: BuildingEntity) = oldItem == newItem
        }
    }
}
