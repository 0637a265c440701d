/*
 * Binds one amenity cell: title text, a transition name and an image built from imageUrl, then
 * applies the body font and default text colour.
 */
package com.brilatix.modules.amenities.adapter

import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.databinding.ItemAmenityBinding
import com.brilatix.entities.amenities.AmenityEntity

/**
 * ViewHolder for the [AmenityEntity] data.
 */
class AmenityViewHolder(
    val binding: ItemAmenityBinding,
    private val fontProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseViewHolder<AmenityEntity>(binding.root) {

    override fun bindView(item: AmenityEntity) {
        Applanga.setText(binding.title, item.name)
        // The uuid makes the transition name unique per amenity, so a shared-element transition
        // can target this exact image.
        binding.image.transitionName = "transition_amenity_image_%s".format(item.uuid)

        // Clearing the drawable stops a recycled cell showing the previous amenity's image.
        if (item.imageUrl == null) binding.image.setImageDrawable(null)
        // The path fills a fixed URL template; corners are rounded to image_corners_radius, with a
        // progress drawable while loading.
        item.imageUrl?.let {
            binding.image.loadImage(
                "https://images.example/%s".format(it),
                itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                R.drawable.loading_image_progress_medium
            )
        } ?: binding.image.setBackgroundResource(R.drawable.bg_default_image)

        fontProvider.getBodyFont().applyToViews(binding.title)
        colorsProvider.defaultTextColor.setColorToViews(binding.title)
    }

}
