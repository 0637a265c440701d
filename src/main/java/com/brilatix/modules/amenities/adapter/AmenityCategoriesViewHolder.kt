/*
 * Binds one amenity category: a styled title plus a nested two-column list of its amenities. Every
 * bind creates a fresh AmenityAdapter that forwards amenity taps to onAmenityClick. One spacing
 * decoration per holder is attached the first time amenities are shown, so rebinding does not
 * stack offsets.
 */
package com.brilatix.modules.amenities.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.databinding.ItemAmenitySectionBinding
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.amenities.AmenityEntity
import com.applanga.android.Applanga

class AmenityCategoriesViewHolder(
    private val binding: ItemAmenitySectionBinding,
    private val onAmenityClick: (amenity: AmenityEntity, ivImage: View) -> Unit,
    private val fontProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<AmenityCategoryEntity>(binding.root) {

    /**
     * Spacing is default_margin in pixels; the decoration is built once per holder and reused
     * across binds.
     */
    private val itemDecorator = GridSpacingItemDecoration(itemView.context.resources.getDimensionPixelSize(R.dimen.default_margin))

    override fun bindView(item: AmenityCategoryEntity) {
        Applanga.setText(binding.title, item.name)
        item.amenities?.let { amenities ->
            binding.amenitiesList.adapter =
                AmenityAdapter(
                    { amenity, ivImage -> onAmenityClick(amenity, ivImage) },
                    fontProvider,
                    colorsProvider
                ).apply {
                    submitList(amenities)
                }
            if (binding.amenitiesList.itemDecorationCount == 0) {
                binding.amenitiesList.addItemDecoration(itemDecorator)
            }
        } ?: run { binding.amenitiesList.adapter = null }
        fontProvider.getBodyBoldFont().applyToViews(binding.title)
        colorsProvider.defaultTextColor.setColorToViews(binding.title)
    }

    /**
     * Adds spacing around the items of a two-column grid.
     */
    private inner class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        private val spanCount = 2

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            if (position >= 0) {
                val column = position % spanCount

                // With spacing 16, column 0 gets left 24 and right 12, column 1 left 12 and right
                // 24, so outer edges and the gap between columns are both 24; integer division
                // runs before the 1.5 factor.
                outRect.left = ((spacing - column * spacing / spanCount).toFloat() * 1.5f).toInt()
                outRect.right = ((column + 1) * spacing / spanCount * 1.5).toInt()

                // Only the first row gets top spacing, while every row gets bottom spacing.
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            }
            else {
                outRect.left = 0
                outRect.right = 0
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }
}
