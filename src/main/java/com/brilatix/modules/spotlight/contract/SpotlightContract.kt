/*
 * MVP contract for the Spotlight screen: the view receives localized texts and the category list,
 * reports article taps to the presenter, and the router opens the tapped article together with the
 * views to animate into it.
 */
package com.brilatix.modules.spotlight.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

interface SpotlightContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setCategories(categories: List<CategoryDataEntity>)
    }

    interface Presenter : BasePresenter {
        fun handleArticleClick(article: CategoryInfoEntity, sharedElements: Map<android.view.View, String>)
    }

    interface Router {
        fun openArticle(article: CategoryInfoEntity, sharedElements: Map<android.view.View, String>)
    }
}
