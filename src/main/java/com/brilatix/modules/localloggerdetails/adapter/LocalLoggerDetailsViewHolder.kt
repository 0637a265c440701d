/*
 * Fills one log row. The header is the entry's time and SDK name joined by a space, in the bold
 * body font. The message uses the body font and the default text colour.
 */
package com.brilatix.modules.localloggerdetails.adapter

import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemLocalLoggerDetailsBinding

/** One log line: its time and SDK, and its message. */
class LocalLoggerDetailsViewHolder(
    private val binding: ItemLocalLoggerDetailsBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<LocalLoggerDataEntity>(binding.root) {

    override fun bindView(item: LocalLoggerDataEntity) {
        // A null time or name would appear in the header as the text "null", because Kotlin string
        // templates render null that way.
        binding.header.text = "${item.time} ${item.sdkName}"
        binding.header.typeface = fontsProvider.bodyBoldFont
        binding.message.text = item.message
        binding.message.typeface = fontsProvider.bodyFont
        binding.message.setTextColor(colorsProvider.defaultTextColor)
    }
}
