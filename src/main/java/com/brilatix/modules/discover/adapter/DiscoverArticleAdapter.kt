/*
 * Card adapter for Discover that keeps the home ArticleAdapter's click callback and providers but
 * inflates the Discover card layout into a DiscoverArticleViewHolder.
 */
package com.brilatix.modules.discover.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemDiscoverArticleBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.adapter.ArticleAdapter

/**
 * The article cards of Discover and of a Spotlight section: the home's article cards.
 */
class DiscoverArticleAdapter(
    onArticleClick: (CategoryInfoEntity, View) -> Unit,
    fontsProvider: FontsProvider,
    colorsProvider: ColorsProvider
) : ArticleAdapter(onArticleClick, fontsProvider, colorsProvider) {

    /**
     * The click listener is attached once, when a holder is created, and is built from this
     * adapter and that holder, so rebinding a recycled holder adds no second one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CategoryInfoEntity> =
        DiscoverArticleViewHolder(ItemDiscoverArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false), fontsProvider, colorsProvider)
            .also { it.itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, it)) }
}
