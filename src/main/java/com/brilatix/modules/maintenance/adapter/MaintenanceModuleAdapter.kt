/*
 * Shows trait entities as a list of maintenance modules and reports image taps through the
 * supplied callback. Rows are matched by uuid and compared by full equality, so a resubmitted list
 * rebinds only the rows that changed. Each row is a MaintenanceModuleViewHolder that carries the
 * primary color and fonts provider. The tap listener is attached again on every bind.
 */
package com.brilatix.modules.maintenance.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemMaintenanceModuleBinding
import com.brilatix.entities.trait.TraitEntity

open class MaintenanceModuleAdapter(
    private val onClick: (TraitEntity) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider
) : BaseAdapter<TraitEntity>(MODULE_DIFF) {

    companion object {
        val MODULE_DIFF = object : DiffUtil.ItemCallback<TraitEntity>() {
            override fun areItemsTheSame(oldItem: TraitEntity, newItem: TraitEntity): Boolean =
                oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: TraitEntity, newItem: TraitEntity): Boolean =
                oldItem == newItem
        }
    }

    init {
        submitList(emptyTraitsList)
    }

    /**
     * The id is the hash of the uuid, so it follows the same identity as areItemsTheSame rather
     * than the row position.
     */
    override fun getItemId(position: Int): Long =
        currentList[position].uuid.hashCode().toLong()

    override fun onBindViewHolder(holder: BaseViewHolder<TraitEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // This cast relies on onCreateViewHolder always building this holder type.
        val imageViewHolder = holder as MaintenanceModuleViewHolder
        imageViewHolder.binding.image.setOnClickListener {
            // The position is read at tap time. getOrNull drops taps while the holder has no
            // adapter position (-1) or after the list has shrunk.
            currentList.getOrNull(imageViewHolder.bindingAdapterPosition)?.let(onClick)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MaintenanceModuleViewHolder {
        val binding = ItemMaintenanceModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MaintenanceModuleViewHolder(
            binding,
            primaryColor,
            fontsProvider
        )
    }
}
