/*
 * Holds a Discover card's binding and fills its nested article view with the shared bindArticle
 * helper, using the given fonts and colours.
 */
package com.brilatix.modules.discover.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemDiscoverArticleBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.adapter.bindArticle

/** A Discover article card: the home's article card. */
class DiscoverArticleViewHolder(
    val binding: ItemDiscoverArticleBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CategoryInfoEntity>(binding.root) {
    /**
     * Nothing outside itemArticle is set on the binding.
     */
    override fun bindView(item: CategoryInfoEntity) = binding.itemArticle.bindArticle(item, fontsProvider, colorsProvider)
}
