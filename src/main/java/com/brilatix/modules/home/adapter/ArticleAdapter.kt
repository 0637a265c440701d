/*
 * Base adapter for article cards. It is open so subclasses can reuse its diff and the font and
 * color providers. Each holder binds through bindArticle, and items are matched by uuid and
 * compared by equality.
 */
package com.brilatix.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemArticleBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * The articles of one home section: image and title; a click opens the article.
 */
open class ArticleAdapter(
    val onClick: (CategoryInfoEntity, View) -> Unit,
    protected val fontsProvider: FontsProvider,
    protected val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryInfoEntity>(ARTICLE_DIFF) {

    /**
     * The click listener is set once per holder, when it is created, from this adapter and the
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CategoryInfoEntity> =
        ArticleViewHolder(ItemArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false), fontsProvider, colorsProvider)
            .also { it.itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, it)) }

    companion object {
        /**
         * Not private, so it can be used outside this class.
         */
        val ARTICLE_DIFF = object : DiffUtil.ItemCallback<CategoryInfoEntity>() {
            // Same uuid means same item, so a changed title rebinds the row in place. Two articles
            // with null uuids also count as the same item.
            override fun areItemsTheSame(oldItem: CategoryInfoEntity, newItem: CategoryInfoEntity) = oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: CategoryInfoEntity, newItem: CategoryInfoEntity) = oldItem == newItem
        }
    }
}
