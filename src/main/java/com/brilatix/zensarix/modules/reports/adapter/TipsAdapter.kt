/*
 * Shows SDK tips in a RecyclerView: BaseAdapter diffs submitted lists with TIP_DIFF, each row gets
 * a TipsViewHolder sharing the font and color providers, and a row tap hands its Tip to onClick.
 */
package com.brilatix.zensarix.modules.reports.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.dorralio.livesafesdk.tip.Tip

class TipsAdapter(
    private val onClick: (Tip) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<Tip>(TIP_DIFF) {

    override fun onBindViewHolder(holder: BaseViewHolder<Tip>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, so a row moved
            // by a later diff still reports its current item; NO_POSITION (holder being removed)
            // drops the tap.
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) onClick(getItem(current))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder =
        TipsViewHolder.create(parent, fontsProvider, colorsProvider)

    companion object {
        // Rows match by id, so a changed tip with the same id is treated as an update; content
        // equality relies on Tip's equals.
        val TIP_DIFF: DiffUtil.ItemCallback<Tip> = object : DiffUtil.ItemCallback<Tip>() {
            override fun areItemsTheSame(oldItem: Tip, newItem: Tip): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Tip, newItem: Tip): Boolean =
                oldItem == newItem
        }
    }
}
