/*
 * Sets the forum screen's MVP contract. The view supplies its localization keys and shows
 * categories and pages of posts. The presenter reacts to clicks and loads pages, and the router
 * opens the create and post screens.
 */
package com.brilatix.modules.communityforum.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity

interface CommunityForumContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(localization: Map<String, String>)

        fun setCategories(categories: List<CommunityForumCategoryEntity>)

        /** Adds a page of posts to the list. */
        fun setPosts(posts: List<CommunityForumPostEntity>)

        /**
         * Drops every post kept so far, so the next setPosts starts a fresh list.
         */
        fun clearPosts()
    }

    interface Presenter : BasePresenter {
        fun handleCategoryClick(category: CommunityForumCategoryEntity)

        fun handleCratePostClick()

        /**
         * The forum fragment passes an empty sharedElements map.
         */
        fun handlePostClick(item: CommunityForumPostEntity, sharedElements: Map<android.view.View, String>)

        /** Loads the next page of the selected category's posts. */
        fun loadData(page: Int = 0)
    }

    interface Router {
        fun createPost()

        fun openPostItem(item: CommunityForumPostEntity, categoryName: String, link: String?, sharedElements: Map<android.view.View, String>)
    }
}
