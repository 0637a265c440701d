/*
 * Fills one tip type row: the title comes from the item's name and the icon is loaded from its
 * icon. The body font and default text color are then applied to the title on every bind, so
 * recycled rows are restyled each time.
 */
package com.brilatix.zensarix.modules.reportincident.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.databinding.ItemTipTypeBinding
import com.dorralio.livesafesdk.tip.TipType

class TipTypeHolder(
    private val binding: ItemTipTypeBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<TipType>(binding.root) {

    override fun bindView(item: TipType) {
        binding.run {
            title.text = item.name
            icon.loadImage(item.icon)

            fontsProvider.bodyFont.applyToViews(title)
            colorsProvider.defaultTextColor.setColorToViews(title)
        }
    }
}
