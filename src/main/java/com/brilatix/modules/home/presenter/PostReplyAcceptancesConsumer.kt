package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter

import io.reactivex.functions.Consumer

/**
 * Whether the user accepted the forum's terms: true creates the reply at once; false hides the loading indicator and
 * asks the user to accept them (with the user uuid of [userInfo]). It is the reply case of
 * [HomePresenterExternalSyntheticLambda7].
 */
class PostReplyAcceptancesConsumer(
        presenter: CommunityForumPostCommentsPresenter,
        item: CommunityForumCreatePostReplyBodyEntity,
        postUuid: String,
        userInfo: Resource<*>
) : Consumer<Boolean> {
    private val reply = HomePresenterExternalSyntheticLambda7(presenter, item, postUuid, userInfo)

    override fun accept(accepted: Boolean) = reply.accept(accepted)
}
