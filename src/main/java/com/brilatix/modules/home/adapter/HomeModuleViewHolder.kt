/*
 * Binds one TraitEntity as a home module tile. The title is looked up in localizedStrings by the
 * module's name. The icon is picked by priority, and the background, tint and font come from
 * values the holder was created with.
 */
package com.brilatix.modules.home.adapter

import android.graphics.drawable.Drawable
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.databinding.ItemHomeModuleBinding
import com.brilatix.entities.trait.TraitEntity

/**
 * A building module on the home screen: its icon (the workspace's own one where it has one) and its name, in the
 * localized form when there is one.
 */
class HomeModuleViewHolder(
    val binding: ItemHomeModuleBinding,
    private val backgroundDrawable: Drawable?,
    private val iconColor: Int?,
    private val fontsProvider: FontsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding: Boolean,
    private val localizedStrings: Map<String, String>?
) : BaseViewHolder<TraitEntity>(binding.root) {

    override fun bindView(item: TraitEntity) {
        // The name is both the localization key and the fallback: name "shuttle" with no entry
        // shows "shuttle", and a null name shows no title.
        binding.title.text = item.name?.let { localizedStrings?.get(it) ?: it }
        backgroundDrawable?.let { binding.image.background = it }
        // The icon provider is asked only when isGecinaBuilding is set, keyed by name; a null name
        // or no icon leaves null and falls through.
        val gecinaIcon = if (isGecinaBuilding) item.name?.let { gecinaIconsProvider.getIcon(it) } else null
        // Priority is the provider's icon resource, then the remote icon URL, then cleared, so a
        // recycled tile never keeps a stale icon.
        when {
            gecinaIcon != null -> binding.image.setImageResource(gecinaIcon)
            !item.iconUrl.isNullOrEmpty() -> binding.image.loadImage(item.iconUrl, centerCrop = false)
            else -> binding.image.setImageDrawable(null)
        }
        // The tint applies to whichever icon was set, including the provider's resource; with a
        // null iconColor no filter is set here.
        iconColor?.let { binding.image.setColorFilter(it) }
        fontsProvider.bodyFont.applyToViews(binding.title)
    }
}
