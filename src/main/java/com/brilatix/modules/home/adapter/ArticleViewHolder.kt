/*
 * ArticleViewHolder delegates to bindArticle, an extension any ItemArticleBinding can call. It
 * reapplies text color, font and image on every bind so a recycled card keeps nothing from its
 * last article.
 */
package com.brilatix.modules.home.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.databinding.ItemArticleBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity

/** An article card: its image and title. */
class ArticleViewHolder(
    val binding: ItemArticleBinding,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CategoryInfoEntity>(binding.root) {
    override fun bindView(item: CategoryInfoEntity) = binding.bindArticle(item, fontsProvider, colorsProvider)
}

/** Shows [item]'s title and image in an article card. */
fun ItemArticleBinding.bindArticle(item: CategoryInfoEntity, fontsProvider: FontsProvider, colorsProvider: ColorsProvider) {
    articleTitle.text = item.title
    articleTitle.setTextColor(colorsProvider.defaultTextColor)
    fontsProvider.bodyFont.applyToViews(articleTitle)
    // A recycled card may still show the previous article's image, so both null and empty URLs
    // clear it; a non-empty URL is loaded into the image.
    if (item.imageUrl.isNullOrEmpty()) image.setImageDrawable(null)
    item.imageUrl?.takeIf { it.isNotEmpty() }?.let { image.loadImage(it) }
}
