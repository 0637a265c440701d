package com.dorralio.nxtenterprise.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Helper method for creating RecyclerView Adapters
 *
 * Creates ListAdapters where you provide it with various view types and layouts
 *
 * The adapter's data is a ListAdapter, which is like a recyclerview adapter
 * that can be updated with a list and will perform a diff to efficiently
 * update only the views that need to be updated.
 */
fun <Data> listAdapter(
        // methods for just the top level data
        // using viewTypeToLayout it will generate viewholder
        areItemsTheSame: (Data, Data) -> Boolean = { oldData, newData -> oldData == newData },
        areContentsTheSame: (oldData: Data, newData: Data) -> Boolean = { oldData, newData -> oldData == newData },
        dataToViewType: (data: Data) -> Int,
        // creates new ViewHolders
        viewTypeToLayout: (Int) -> Int,
        // displays the data for the provided position
        // args: view, data, position, isLastInList
        display: (view: View, data: Data, position: Int, isLastInList: Boolean) -> Unit
): ListAdapter<Data, RecyclerView.ViewHolder> = object : ListAdapter<Data, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Data>() {
    override fun areItemsTheSame(oldItem: Data, newItem: Data): Boolean = areItemsTheSame.invoke(oldItem, newItem)

    override fun areContentsTheSame(oldItem: Data, newItem: Data): Boolean = areContentsTheSame.invoke(oldItem, newItem)
}) {
    // The view type comes from each item's data, so each type must map to one layout in
    // viewTypeToLayout.
    override fun getItemViewType(position: Int) = dataToViewType.invoke(getItem(position))

    // The holder adds no fields or cached views; all binding goes through display with the raw
    // itemView.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                    .inflate(viewTypeToLayout.invoke(viewType), parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // isLastInList is true only for the final position: with 5 items, only position 4 gets
        // true.
        display.invoke(holder.itemView, getItem(position), position, position == itemCount - 1)
    }
}

/**
 * Every item gets view type 0, so all rows share the one layout.
 */
fun <Data> listAdapter(
        areItemsTheSame: (Data, Data) -> Boolean = { oldData, newData -> oldData == newData },
        areContentsTheSame: (oldData: Data, newData: Data) -> Boolean = { oldData, newData -> oldData == newData },
        @LayoutRes layout: Int,
        display: (view: View, data: Data, position: Int, isLastInList: Boolean) -> Unit
) = listAdapter(areItemsTheSame, areContentsTheSame, { _ -> 0 }, { _ -> layout }, display)
