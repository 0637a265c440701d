/*
 * Lists ProxyCardEntity items with ListAdapter, which diffs each new list against the old one off
 * the main thread and animates only the changes.
 */
package com.brilatix.mobileaccess.modules.proxy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.brilatix.mobileaccess.databinding.ItemProxyCardBinding
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity

/**
 * The credential SDK's cards; [onItemClicked] is the card image that replaces every photo when not
 * empty (see ProxyCardViewHolder).
 */
class ProxyCardAdapter(private val onItemClicked: String) :
    ListAdapter<ProxyCardEntity, ProxyCardViewHolder>(object : DiffUtil.ItemCallback<ProxyCardEntity>() {
        /**
         * Items match by id and are rebound when equals differs, so a card that keeps its id but
         * changes other fields updates in place.
         */
        override fun areItemsTheSame(oldItem: ProxyCardEntity, newItem: ProxyCardEntity) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ProxyCardEntity, newItem: ProxyCardEntity) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProxyCardViewHolder(ItemProxyCardBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClicked)

    override fun onBindViewHolder(holder: ProxyCardViewHolder, position: Int) = holder.bindView(getItem(position))
}
