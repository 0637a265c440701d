/*
 * Opens an article from the Spotlight screen through ArticleViewActivity.navigate, passing the
 * fragment's host activity, which is null while the fragment is detached, and the shared-element
 * map unchanged.
 */
package com.brilatix.modules.spotlight.router

import android.view.View
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.modules.spotlight.view.SpotlightFragment
import javax.inject.Inject

class SpotlightRouter @Inject constructor(private val fragment: SpotlightFragment) : SpotlightContract.Router {

    override fun openArticle(article: CategoryInfoEntity, sharedElements: Map<View, String>) {
        ArticleViewActivity.navigate(fragment.activity, article, sharedElements)
    }
}
