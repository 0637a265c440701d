/*
 * Fills one tip row from a Tip. create inflates ItemTipBinding without attaching it to the parent,
 * because RecyclerView attaches rows itself. bindView writes the type name, description, a
 * month/day/year date and a time, both from dateCreated, then applies font and text color.
 */
package com.brilatix.zensarix.modules.reports.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.formatUITime
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.databinding.ItemTipBinding
import com.dorralio.livesafesdk.tip.Tip
import java.text.SimpleDateFormat
import java.util.Locale

class TipsViewHolder(
    private val binding: ItemTipBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
): BaseViewHolder<Tip>(binding.root) {

    override fun bindView(item: Tip) {
        binding.title.text = item.type.name
        binding.description.text = item.description
        // The pattern uses the default locale; the fifth day of the third month shows as 03/05
        // followed by the four-digit year.
        binding.date.text = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(item.dateCreated)
        binding.time.text = item.dateCreated.formatUITime()

        // Only title, description and date get the body font; time keeps the layout's font, while
        // all four share the default text color.
        fontsProvider.getBodyFont().applyToViews(
            binding.title, binding.description, binding.date
        )

        colorsProvider.defaultTextColor.setColorToViews(
            binding.title, binding.description, binding.date, binding.time
        )
    }

    companion object {
        fun create(
            parent: ViewGroup,
            fontsProvider: FontsProvider,
            colorsProvider: ColorsProvider
        ): TipsViewHolder =
            TipsViewHolder(
                binding = ItemTipBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                fontsProvider = fontsProvider,
                colorsProvider = colorsProvider
            )
    }
}
