/*
 * Binds one proxy card to its image view, showing either a default background or a loaded image
 * with rounded corners and a loading placeholder.
 */
package com.brilatix.mobileaccess.modules.proxy.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.databinding.ItemProxyCardBinding
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity

class ProxyCardViewHolder(
    private val binding: ItemProxyCardBinding,
    private val vornadoCardUrl: String
) : BaseViewHolder<ProxyCardEntity>(binding.root) {

    override fun bindView(item: ProxyCardEntity) {
        with (binding) {
            val photo = item.photo
            if (photo == null){
                // Clearing the drawable keeps an earlier image from covering the default
                // background.
                image.setImageDrawable(null)
                image.setBackgroundResource(R.drawable.bg_default_image)
            } else {
                // A non-empty vornadoCardUrl replaces the card's photo for every item, so the
                // photo only decides whether any image is loaded at all.
                image.loadImage(
                    url = if(vornadoCardUrl.isNotEmpty()) vornadoCardUrl else photo,
                    cornerRadius = itemView.resources.getDimension(R.dimen.image_corners_radius).toInt(),
                    placeholderResId = R.drawable.loading_image_progress_medium
                )
            }
        }
    }
}
