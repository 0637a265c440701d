/*
 * Fills one menu list row from a MenuItemEntity, setting the title and description, an optional
 * rounded image and a price shown only when positive, then applies the body font and default text
 * color to the three text views.
 */
package com.brilatix.orderahead.modules.menu.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.databinding.ItemMenuItemBinding
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.utils.extensions.toVendorCurrencyPrice

/**
 * vendorEntity may be null, and its currency then reaches toVendorCurrencyPrice as null.
 */
class MenuItemViewHolder(val binding: ItemMenuItemBinding,
                         val fontsProvider: FontsProvider,
                         val colorsProvider: ColorsProvider,
                         val vendorEntity: VendorEntity?) : BaseViewHolder<MenuItemEntity>(binding.root) {

    override fun bindView(item: MenuItemEntity) {
        binding.title.text = item.displayInfo?.title
        binding.description.text = item.displayInfo?.description1

        // Prefers image2 over image1. When both are null, the image view is hidden.
        val image = item.displayInfo?.image2 ?: item.displayInfo?.image1
        if (image != null) {
            binding.image.setVisible(true)
            // The corner radius dimension is read as a float and truncated to whole pixels, and
            // the progress drawable is passed to loadImage with the image.
            binding.image.loadImage(image, itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(), R.drawable.loading_image_progress_medium)
        } else {
            binding.image.setVisible(false)
        }

        val price = item.price
        // A null, zero or negative price hides the price view, and both branches set visibility so
        // a reused row never keeps a previous item's state.
        if (price != null && price > 0) {
            binding.price.setVisible(true)
            binding.price.text = price.toVendorCurrencyPrice(itemView.context, vendorEntity?.currency)
        } else {
            binding.price.setVisible(false)
        }

        // Styling covers the price view even when it is hidden.
        applyToViews(fontsProvider.bodyFont, binding.title, binding.description, binding.price)
        setColorToViews(colorsProvider.defaultTextColor, binding.title, binding.description, binding.price)
    }
}
