package com.brilatix.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.databinding.ItemArticleBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * The articles of one home section: image and title; a click opens the article.
 */
open class ArticleAdapter(
    private val onArticleClick: (CategoryInfoEntity, View) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<CategoryInfoEntity>(ARTICLE_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CategoryInfoEntity> =
        ArticleViewHolder(ItemArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<CategoryInfoEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnClickListener { onArticleClick(getItem(position), it) }
    }

    inner class ArticleViewHolder(private val binding: ItemArticleBinding) : BaseViewHolder<CategoryInfoEntity>(binding.root) {
        override fun bindView(item: CategoryInfoEntity) {
            binding.articleTitle.text = item.title
            binding.articleTitle.setTextColor(colorsProvider.defaultTextColor)
            fontsProvider.bodyFont.applyToViews(binding.articleTitle)
            item.imageUrl?.takeIf { it.isNotEmpty() }?.let { binding.articleImage.loadImage(it) }
        }
    }

    companion object {
        val ARTICLE_DIFF = object : DiffUtil.ItemCallback<CategoryInfoEntity>() {
            override fun areItemsTheSame(oldItem: CategoryInfoEntity, newItem: CategoryInfoEntity) = oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: CategoryInfoEntity, newItem: CategoryInfoEntity) = oldItem == newItem
        }
    }
}
