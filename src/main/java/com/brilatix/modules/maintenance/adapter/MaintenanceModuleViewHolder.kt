package com.brilatix.modules.maintenance.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.ItemMaintenanceModuleBinding
import com.brilatix.entities.trait.TraitEntity

/**
 * A module button of the maintenance screen: its name, in the theme's colour.
 */
class MaintenanceModuleViewHolder(
    val binding: ItemMaintenanceModuleBinding,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider
) : BaseViewHolder<TraitEntity>(binding.root) {

    override fun bindView(item: TraitEntity) {
        binding.title.text = item.name
        if (primaryColor != Int.MIN_VALUE) binding.image.setColorFilter(primaryColor)
        fontsProvider.bodyFont.applyToViews(binding.title)
    }
}

/** What the list shows before the modules are loaded. */
val emptyTraitsList: List<TraitEntity> = emptyList()
