/*
 * Shows a list of TipType entries and reports which one the user taps. Each row is a TipTypeHolder
 * built with the shared font and color providers. Diffing is delegated to BaseAdapter through a
 * callback that matches rows by value and compares them by equality. The tap listener is attached
 * on every bind and looks up the item from the holder's position at the moment of the click.
 */
package com.brilatix.zensarix.modules.reportincident.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.zensarix.databinding.ItemTipTypeBinding
import com.dorralio.livesafesdk.tip.TipType

class TipTypeAdapter(
    private val onClick: (tipType: TipType) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<TipType>(TYPES_DIFF) {

    companion object {
        private val TYPES_DIFF = object : DiffUtil.ItemCallback<TipType>() {
            override fun areItemsTheSame(oldItem: TipType, newItem: TipType): Boolean {
                // Entries with the same value count as the same row, so changed fields are diffed
                // as an update of that row, not as a removal and an insertion.
                return oldItem.value == newItem.value
            }

            override fun areContentsTheSame(oldItem: TipType, newItem: TipType): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<TipType>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so a row
            // that has moved since binding still reports its current item; NO_POSITION, such as
            // during removal, is ignored.
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) onClick(items[current])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipTypeHolder {
        return TipTypeHolder(
            ItemTipTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            fontsProvider = fontsProvider,
            colorsProvider = colorsProvider
        )
    }
}
