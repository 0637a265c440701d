/*
 * Binds one category section: the title comes from the item name, and a nested list shows up to
 * the first four of its contents. The list uses a fresh ArticleAdapter that forwards taps to
 * onArticleClick. Fonts and the default text color are applied on every bind, so recycled rows
 * always get the current provider values. create inflates the row binding and is what
 * CategoriesAdapter calls for each new holder.
 */
package com.brilatix.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.applanga.android.Applanga
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.databinding.ItemArticlesSectionBinding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

class CategoriesViewHolder(
    val binding: ItemArticlesSectionBinding,
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseViewHolder<CategoryDataEntity>(binding.root) {

    override fun bindView(item: CategoryDataEntity) = with(binding) {
        Applanga.setText(title, item.name)
        // A new ArticleAdapter is built on every bind. When contents is null, the adapter of
        // articlesList is cleared.
        item.contents?.let { contents ->
            articlesList.adapter = ArticleAdapter(
                onArticleClick,
                fontsProvider,
                colorsProvider
            ).apply {
                // Show at most four articles per category
                if (contents.size > 4) {
                    // subList is a view of the first four entries, so a category of seven articles
                    // shows indices 0 to 3.
                    submitList(contents.subList(0, 4))
                } else {
                    // Lists of four or fewer, including an empty list, are shown unchanged.
                    submitList(contents)
                }
            }
        } ?: run { articlesList.adapter = null }
        // bodyBoldFont goes on the title and bodyFont on the see-more label. CategoriesAdapter
        // colors that label, so only the title takes defaultTextColor here.
        applyToViews(fontsProvider.bodyBoldFont, title)
        applyToViews(fontsProvider.bodyFont, viewAll)
        setColorToViews(colorsProvider.defaultTextColor, title)
    }

    companion object {
        /**
         * Inflates with the parent so layout params resolve, but attachToParent is false because
         * RecyclerView adds the view itself.
         */
        fun create(
            parent: ViewGroup,
            onArticleClick: (CategoryInfoEntity, View) -> Unit,
            fontsProvider: FontsProvider,
            colorsProvider: ColorsProvider
        ): CategoriesViewHolder = CategoriesViewHolder(
            ItemArticlesSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onArticleClick,
            fontsProvider,
            colorsProvider
        )
    }
}
