/*
 * Shows each category as a section row. The "see more" label is localized, tinted with
 * primaryColor and wired to onSeeMoreClick, while CategoriesViewHolder fills the rest of the row.
 * Article taps are passed to the holder when it is created. See-more taps are handled here so they
 * can look up the row's current item. localizedStrings is read on every bind, so replacing it
 * through setLocalizedStrings and rebinding the rows is how new translations reach the screen.
 */
package com.brilatix.modules.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

class CategoriesAdapter(
    private val onSeeMoreClick: (CategoryDataEntity) -> Unit,
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val primaryColor: Int,
    private val fontsProvider: FontsProvider,
    private var localizedStrings: Map<String, String>?,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryDataEntity>(CategoriesDiff()) {

    fun setLocalizedStrings(strings: Map<String, String>?) {
        localizedStrings = strings
        // Rows already on screen keep the old label until they are rebound, so every row is
        // refreshed, not only the items that changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder =
        CategoriesViewHolder.create(parent, onArticleClick, fontsProvider, colorsProvider)

    override fun onBindViewHolder(holder: BaseViewHolder<CategoryDataEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as CategoriesViewHolder).let {
            with(it.binding.viewAll) {
                Applanga.setText(
                    this,
                    Applanga.getStringNoDefaultValue(
                        holder.itemView.context,
                        R.string.see_more,
                        localizedStrings?.get("Home_Screen_see_more")
                    )
                )
                // This is null when localizedStrings is null or lacks the key, which leaves the
                // label without a description.
                contentDescription = localizedStrings?.get("Home_Screen_see_more")
                setTextColor(primaryColor)
                setOnClickListener {
                    // The position is read at click time because the bound position may be stale
                    // after inserts or moves. NO_POSITION means the row has no current position,
                    // so the click is dropped.
                    val currentPosition = holder.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) onSeeMoreClick(getItem(currentPosition))
                }
            }
        }
    }
}
