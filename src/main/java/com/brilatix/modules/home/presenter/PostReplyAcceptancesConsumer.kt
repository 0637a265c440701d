package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter

import io.reactivex.functions.Consumer

/**
 * Whether the user accepted the forum's terms: true creates the reply at once; false hides the loading indicator and
 * asks the user to accept them (with the user uuid of [userInfo]).
 */
class PostReplyAcceptancesConsumer(
        private val presenter: CommunityForumPostCommentsPresenter,
        private val item: CommunityForumCreatePostReplyBodyEntity,
        private val postUuid: String,
        private val userInfo: Resource<*>
) : Consumer<Boolean> {
    override fun accept(accepted: Boolean) {
        if (accepted) {
            presenter.createReply(item, postUuid)
        } else {
            presenter.getView()?.hideLoading()
            presenter.getView()?.showConfirmationDialog((userInfo.data as UserInfoEntity?)?.uuid, item, postUuid)
        }
    }
}
