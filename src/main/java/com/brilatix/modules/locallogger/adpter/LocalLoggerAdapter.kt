/*
 * Shows a list of strings in a RecyclerView, inflating each row from ItemLocalLoggerBinding and
 * giving the font and color providers to its view holder. Rows are diffed by plain string
 * equality, and tapping a row passes that row's string to onItemClick.
 */
package com.brilatix.modules.locallogger.adpter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemLocalLoggerBinding

class LocalLoggerAdapter(private val fontsProvider: FontsProvider, private val colorsProvider: ColorsProvider, val onItemClick: (String) -> Unit) : BaseAdapter<String>(ACCESS_SDK_DIFF) {

    companion object {
        /**
         * Item identity and content use the same equality test, so two equal strings are treated
         * as the same unchanged item.
         */
        private val ACCESS_SDK_DIFF: DiffUtil.ItemCallback<String> =
            object : DiffUtil.ItemCallback<String>() {

                override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                    return (oldItem == newItem)
                }

                override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                    return (oldItem == newItem)
                }

            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalLoggerViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemLocalLoggerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LocalLoggerViewHolder(binding, fontsProvider, colorsProvider)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<String>, position: Int) {
        super.onBindViewHolder(holder, position)

        // Each bind sets a new listener on the row, replacing any listener from an earlier bind of
        // this recycled holder.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(getItem(position))
        }
    }
}
