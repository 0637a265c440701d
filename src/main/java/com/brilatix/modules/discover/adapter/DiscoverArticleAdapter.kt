package com.brilatix.modules.discover.adapter

import android.view.View
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.adapter.ArticleAdapter

/**
 * The article cards of Discover and of a Spotlight section: the home's article cards.
 */
class DiscoverArticleAdapter(
    onArticleClick: (CategoryInfoEntity, View) -> Unit,
    fontsProvider: FontsProvider,
    colorsProvider: ColorsProvider
) : ArticleAdapter(onArticleClick, fontsProvider, colorsProvider)
