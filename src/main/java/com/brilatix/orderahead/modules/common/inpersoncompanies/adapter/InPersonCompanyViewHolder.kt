/*
 * Shows one company as a list row: its name goes in the title, its tagline in the optional
 * description, which is hidden when the tagline is blank, and its logo in the optional image,
 * which gets a placeholder background when there is no logo. Every bind then applies the body font
 * to the title and description and the default text colour to the title.
 */
package com.brilatix.orderahead.modules.common.inpersoncompanies.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.databinding.ItemOrderAheadCompanyInPersonBinding
import com.brilatix.orderahead.entities.company.CompanyEntity

class InPersonCompanyViewHolder(
    private val binding: ItemOrderAheadCompanyInPersonBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
) : BaseViewHolder<CompanyEntity>(binding.root) {

    override fun bindView(item: CompanyEntity) {
        binding.apply {
            title.text = item.name
            // The description and image bindings are nullable, so each use is guarded.
            description?.text = item.tagline
            if (description != null) {
                // A tagline that is null, empty or only whitespace (for example "  ") hides the
                // description.
                description.setVisible(!item.tagline.isNullOrBlank())
            }
            // Clears any drawable left from an earlier bind before the no-logo fallback below sets
            // its background.
            if (item.logoUrl == null) image?.setImageDrawable(null)
            item.logoUrl?.let {
                // The logo value is inserted into a string-resource template to build the full
                // image URL.
                val imageUrl = itemView.resources.getString(R.string.default_image_url_builder, it)
                image?.loadImage(
                    imageUrl,
                    itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                    R.drawable.loading_image_progress_medium,
                )
            } ?: image?.setBackgroundResource(R.drawable.bg_default_image)
        }
        fontsProvider.bodyFont.applyToViews(binding.title, binding.description)
        colorsProvider.defaultTextColor.setColorToViews(binding.title)
    }
}
