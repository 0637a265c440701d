/*
 * Sets the replies screen's contract. The view lists, appends and removes replies and asks for
 * terms acceptance. The presenter loads, creates and deletes replies and records the acceptance,
 * and the router opens the terms link and a sender's profile.
 */
package com.brilatix.modules.communityforumpost.comments.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity

interface CommunityForumPostCommentsContract {
    interface View : BaseView {
        fun getLocalizationKeys(): MutableList<String>

        fun setLocalization(localization: Map<String, String>)

        /** Adds the replies to the list. */
        fun setReplies(replies: List<CommunityForumPostReplyEntity>)

        fun removeReply(replyUuid: String?)

        /** Asks the user [userUuid] to accept the forum's terms before the reply goes out. */
        fun showConfirmationDialog(userUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String)
    }

    interface Presenter : BasePresenter {
        /**
         * The details fragment calls this once its view is created, with the post uuid from its
         * arguments and page 1.
         */
        fun loadData(postUuid: String, replyUuid: Int)

        fun handleCreateReplyClick(item: CommunityForumCreatePostReplyBodyEntity, postUuid: String)

        fun handleDeleteReplyClick(replyUuid: String?)

        /**
         * Called from the confirmation dialog with the user uuid, reply and post uuid that
         * showConfirmationDialog received.
         */
        fun updateCommunityForumAcceptances(previousPostUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String)

        fun handleTermsOfUseClick(termsUrl: String?)

        fun handleProfileClick(postSenderEntity: CommunityForumPostSenderInfoEntity?, sharedElements: MutableMap<android.view.View, String>, link: String?)
    }

    interface Router {
        fun openTermsOfUse(termsUrl: String?)

        fun openProfile(postSenderEntity: CommunityForumPostSenderInfoEntity?, link: String?)
    }
}
