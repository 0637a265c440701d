/*
 * Adapter for the spotlight list of categories. Each row gets a CategoriesViewHolder built with
 * the same click callback, fonts and colors, and BaseAdapter uses CategoriesDiff to compare list
 * items.
 */
package com.brilatix.modules.spotlight.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemSpotlightArticlesSectionBinding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.adapter.CategoriesDiff

class SpotlightCategoriesAdapter(
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryDataEntity>(CategoriesDiff()) {

    /**
     * Every view type gets the same holder; inflating with attachToRoot false leaves adding the
     * row view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesViewHolder =
        CategoriesViewHolder(
            ItemSpotlightArticlesSectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onArticleClick,
            fontsProvider,
            colorsProvider
        )
}
