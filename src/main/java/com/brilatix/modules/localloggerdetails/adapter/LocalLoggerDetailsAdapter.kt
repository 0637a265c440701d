/*
 * Shows log entries in a RecyclerView, building each row with LocalLoggerDetailsViewHolder and the
 * injected font and color providers, and passes a tapped row's entity to onItemClick. The diff
 * callback given to BaseAdapter decides how list updates are applied.
 */
package com.brilatix.modules.localloggerdetails.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemLocalLoggerDetailsBinding

class LocalLoggerDetailsAdapter(
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val onItemClick: (entity: LocalLoggerDataEntity) -> Unit,
) : BaseAdapter<LocalLoggerDataEntity>(ACCESS_SDK_DIFF) {

    companion object {
        /**
         * Rows are matched by sdkName, so two entries with the same name count as one item across
         * updates; whole-entity equality then decides whether a matched row is redrawn.
         */
        private val ACCESS_SDK_DIFF = object : DiffUtil.ItemCallback<LocalLoggerDataEntity>() {
            override fun areItemsTheSame(
                oldItem: LocalLoggerDataEntity,
                newItem: LocalLoggerDataEntity
            ): Boolean = oldItem.sdkName == newItem.sdkName

            override fun areContentsTheSame(
                oldItem: LocalLoggerDataEntity,
                newItem: LocalLoggerDataEntity
            ): Boolean = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LocalLoggerDataEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // This is set on every bind because holders are recycled, and it uses the position as it
        // was at bind time.
        holder.itemView.setOnClickListener { onItemClick(getItem(position)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalLoggerDetailsViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = ItemLocalLoggerDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocalLoggerDetailsViewHolder(binding, fontsProvider, colorsProvider)
    }
}
