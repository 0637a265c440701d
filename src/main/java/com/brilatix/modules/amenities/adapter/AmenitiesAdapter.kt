/*
 * Displays amenity categories as list sections, each bound by an AmenityCategoriesViewHolder that
 * builds its own nested grid of amenities. The click callback and the font and colour providers
 * pass unchanged into every holder, which hands them to its inner adapter. AMENITY_DIFF decides
 * which sections move or are rebound when a new list is submitted.
 */
package com.brilatix.modules.amenities.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemAmenitySectionBinding
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.amenities.AmenityEntity

/**
 * Adapter of [BaseAdapter] for the [AmenityCategoryEntity] list items
 */
class AmenitiesAdapter(
    private val onClick: (amenity: AmenityEntity, ivImage: View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<AmenityCategoryEntity>(AMENITY_DIFF) {

    companion object {
        val AMENITY_DIFF = object : DiffUtil.ItemCallback<AmenityCategoryEntity>() {
            // A category keeps its identity through its uuid, so a renamed category is rebound in
            // place rather than removed and inserted again.
            override fun areItemsTheSame(
                oldItem: AmenityCategoryEntity,
                newItem: AmenityCategoryEntity
            ): Boolean = oldItem.uuid == newItem.uuid

            // The amenities themselves are compared, so a category whose amenities change is
            // rebound even when the count stays the same.
            override fun areContentsTheSame(
                oldItem: AmenityCategoryEntity,
                newItem: AmenityCategoryEntity
            ): Boolean = oldItem.name == newItem.name
                    && oldItem.categoryWeight == newItem.categoryWeight
                    && oldItem.amenities == newItem.amenities
        }
    }

    /**
     * viewType is ignored because every row is a category section; attachToRoot is false since
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityCategoriesViewHolder {
        val binding = ItemAmenitySectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AmenityCategoriesViewHolder(binding, onClick, fontsProvider, colorsProvider)
    }
}
