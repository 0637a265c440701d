/*
 * Fills one company row from a CompanyEntity: name, optional tagline, logo or default background,
 * body font and default text color. The binding's description, image and in-app ordering views are
 * reached with safe calls, so each step that uses one does nothing when that view is null. The
 * in-app ordering label is set by its own call, separate from bindView, so callers invoke it
 * alongside bindView.
 */
package com.brilatix.orderahead.modules.common.companies.adapter

import android.widget.TextView
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.databinding.ItemOrderAheadCompanyBinding
import com.brilatix.orderahead.entities.company.CompanyEntity

class CompanyViewHolder(private val binding: ItemOrderAheadCompanyBinding, private val fontsProvider: FontsProvider, private val colorsProvider: ColorsProvider) : BaseViewHolder<CompanyEntity>(binding.root) {

    override fun bindView(item: CompanyEntity) {
        with(binding) {
            title.text = item.name
            description?.text = item.tagline
            // The tagline view is hidden when the tagline is null, empty or only whitespace.
            description?.setVisible(!item.tagline.isNullOrBlank())
            // With no logo URL, any drawable the image view already holds is cleared, so an
            // earlier image does not stay visible.
            if (item.logoUrl == null) image?.setImageDrawable(null)
            // The logo value is inserted into a string resource format to build the image address,
            // and the corner radius dimension is truncated to whole pixels.
            item.logoUrl?.let {
                image?.loadImage(
                        itemView.resources.getString(R.string.default_image_url_builder, it),
                        itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                        R.drawable.loading_image_progress_medium)
            } ?: image?.setBackgroundResource(R.drawable.bg_default_image)
        }

        fontsProvider.bodyFont.applyToViews(binding.title, binding.description, binding.inAppOrderingAvailable)
        colorsProvider.defaultTextColor.setColorToViews(binding.title)
    }

    fun setInAppOrdering(item: CompanyEntity, inAppOrderingText: String?) {
        with(binding) {
            inAppOrderingAvailable?.let {
                // A null isOrderingEnabled counts as false, and the text is set even when the
                // label is hidden.
                it.setVisible(item.isOrderingEnabled == true)
                it.text = inAppOrderingText
            }
        }
    }
}
