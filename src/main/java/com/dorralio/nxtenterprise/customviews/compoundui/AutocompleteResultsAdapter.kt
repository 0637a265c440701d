/*
 * Builds the RecyclerView adapter for autocomplete rows as an anonymous ListAdapter, so callers
 * submit lists of results and DiffUtil works out which rows changed. Rows use plain ViewHolders
 * that cache no views. The binder gets the row view, the item, its position and a flag that this
 * adapter always passes as false.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of autocomplete results under a [SearchEditTextWithAutocomplete]: each row is
 * [layoutId] inflated in [viewOwner]'s context and bound by [resultItemBinder].
 */
internal fun <T> createAutocompleteResultsAdapter(
    viewOwner: View,
    resultItemBinder: (View, T, Int, Boolean) -> Unit,
    @LayoutRes layoutId: Int
): ListAdapter<T, RecyclerView.ViewHolder> =
    object : ListAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
        // Identity and contents both use equals, so an item whose equals result changes is removed
        // and reinserted, not rebound in place.
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(viewOwner.context).inflate(layoutId, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            resultItemBinder(holder.itemView, getItem(position), position, false)
        }
    }
