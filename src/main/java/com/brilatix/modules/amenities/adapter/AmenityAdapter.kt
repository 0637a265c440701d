/*
 * Shows single amenities as grid cells and reports taps on them. After the base class binds an
 * item, onBindViewHolder attaches a listener that passes the tapped amenity and its image view to
 * onClick. AMENITY_DIFF limits rebinding to amenities whose compared fields changed.
 */
package com.brilatix.modules.amenities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemAmenityBinding
import com.brilatix.entities.amenities.AmenityEntity

/**
 * Adapter of [BaseAdapter] for the [AmenityEntity] list items
 */
open class AmenityAdapter(
    private val onClick: (AmenityEntity, View) -> Unit,

    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,

) : BaseAdapter<AmenityEntity>(AMENITY_DIFF) {

    companion object {
        val AMENITY_DIFF = object : DiffUtil.ItemCallback<AmenityEntity>() {
            override fun areItemsTheSame(oldItem: AmenityEntity, newItem: AmenityEntity): Boolean =
                    oldItem.uuid == newItem.uuid

            // Only name, description, imageUrl, amenityWeight and userRating are compared, so a
            // change to any other field of the entity does not trigger a rebind.
            override fun areContentsTheSame(
                    oldItem: AmenityEntity,
                    newItem: AmenityEntity
            ): Boolean = oldItem.name == newItem.name
                    && oldItem.description == newItem.description
                    && oldItem.imageUrl == newItem.imageUrl
                    && oldItem.amenityWeight == newItem.amenityWeight
                    && oldItem.userRating == newItem.userRating
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AmenityEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast holds because onCreateViewHolder returns an AmenityViewHolder; a subclass
        // overriding it with another holder type would fail here.
        val amenityHolder = holder as AmenityViewHolder
        // The listener is replaced on every bind, so a recycled holder never reports the amenity
        // it showed before.
        amenityHolder.itemView.setOnClickListener {
            onClick.invoke(getItem(position), amenityHolder.binding.image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityViewHolder {
        val binding = ItemAmenityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AmenityViewHolder(binding, fontsProvider, colorsProvider)
    }
}
