/*
 * Binds one category row: it sets the title, fills a nested article list through a new
 * DiscoverArticleAdapter, and applies the bold body font to the title. Article clicks go up to the
 * callback given by the owning adapter.
 */
package com.brilatix.modules.spotlight.adapter

import android.view.View
import com.applanga.android.Applanga
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.ItemSpotlightArticlesSectionBinding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.discover.adapter.DiscoverArticleAdapter

class CategoriesViewHolder(
    private val binding: ItemSpotlightArticlesSectionBinding,
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CategoryDataEntity>(binding.root) {

    override fun bindView(item: CategoryDataEntity) {
        with(binding) {
            Applanga.setText(title, item.name)
            // With null contents no adapter is set, so a recycled row keeps whatever nested
            // adapter it had before.
            item.contents?.let {
                articlesList.adapter = DiscoverArticleAdapter(
                    { article, view -> onArticleClick(article, view) },
                    fontsProvider,
                    colorsProvider
                ).apply { submitList(it) }
            }
            applyToViews(fontsProvider.bodyBoldFont, title)
        }
    }
}
