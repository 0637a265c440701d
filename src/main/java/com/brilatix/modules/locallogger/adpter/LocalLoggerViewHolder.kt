/*
 * Binds one logger name to its row. The text, the body font and the default text colour are all
 * set on every bind, so a recycled row never keeps another row's styling.
 */
package com.brilatix.modules.locallogger.adpter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemLocalLoggerBinding

/** One logger (an SDK's name) of the list. */
class LocalLoggerViewHolder(
    private val binding: ItemLocalLoggerBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<String>(binding.root) {

    override fun bindView(item: String) {
        binding.name.text = item
        binding.name.typeface = fontsProvider.bodyFont
        binding.name.setTextColor(colorsProvider.defaultTextColor)
    }
}
