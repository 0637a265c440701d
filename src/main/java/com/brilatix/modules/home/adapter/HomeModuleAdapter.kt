/*
 * Lists TraitEntity modules as tappable rows. The same drawable, icon color, fonts, icon provider,
 * building flag and localized strings go to every HomeModuleViewHolder. Diffing treats an equal
 * uuid as the same row and compares whole entities to decide whether that row is rebound. A click
 * resolves the holder's current position and hands that item to onClick.
 */
package com.brilatix.modules.home.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.databinding.ItemHomeModuleBinding
import com.brilatix.entities.trait.TraitEntity

open class HomeModuleAdapter(
    private val onClick: (TraitEntity) -> Unit,
    private val backgroundDrawable: Drawable? = null,
    private val iconColor: Int? = null,
    private val fontsProvider: FontsProvider,
    private val gecinaIconsProvider: GecinaIconsProvider,
    private val isGecinaBuilding: Boolean = false,
    private var localizedStrings: Map<String, String>?
) : BaseAdapter<TraitEntity>(MODULE_DIFF) {

    companion object {
        val MODULE_DIFF = object : DiffUtil.ItemCallback<TraitEntity>() {
            // A trait keeps its row across list updates as long as its uuid matches, even if its
            // other fields changed.
            override fun areItemsTheSame(oldItem: TraitEntity, newItem: TraitEntity) = oldItem.uuid == newItem.uuid

            // Uses equals, so any differing property makes that row rebind.
            override fun areContentsTheSame(oldItem: TraitEntity, newItem: TraitEntity) = oldItem == newItem
        }
    }

    /**
     * The id is the uuid hash widened to Long. A hash of -5 becomes -5L, and two uuids with equal
     * hashes share an id.
     */
    override fun getItemId(position: Int) = currentList[position].uuid.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeModuleViewHolder = HomeModuleViewHolder(
        ItemHomeModuleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        backgroundDrawable,
        iconColor,
        fontsProvider,
        gecinaIconsProvider,
        isGecinaBuilding,
        localizedStrings
    )

    override fun onBindViewHolder(holder: BaseViewHolder<TraitEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Set on every bind, replacing the recycled view's previous listener. The position is read
        // at click time, and taps at NO_POSITION are ignored.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) onClick(getItem(currentPosition))
        }
    }
}
