/*
 * Sets the new-post screen's contract. The view shows categories and the success and terms
 * dialogs. The presenter loads data, handles the submit and records the terms acceptance, and the
 * router opens the terms link.
 */
package com.brilatix.modules.communityforumpost.create.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity

interface CommunityForumCreatePostContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(localization: Map<String, String>)

        fun setCategories(categories: List<CommunityForumCategoryEntity>)

        fun showSuccessDialog()

        /** Asks the user [userUuid] to accept the forum's terms before the post goes out. */
        fun showConfirmationDialog(userUuid: String?, createPostItem: CommunityForumCreatePostBodyEntity)
    }

    interface Presenter : BasePresenter {
        fun loadData()

        fun handleCreatePostClick(createPostItem: CommunityForumCreatePostBodyEntity)

        /**
         * Receives the user uuid and post that showConfirmationDialog got, once the user accepts.
         */
        fun updateCommunityForumAcceptances(user: String?, createPostItem: CommunityForumCreatePostBodyEntity)

        fun handleTermsOfUseClick(url: String?)
    }

    interface Router {
        fun openTermsOfUse(url: String?)
    }
}
