package com.brilatix.modules.communityforumpost.comments.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * The comments screen's failed loads: the loading indicator goes and the error is logged and reported. classId 9 is
 * the forum's acceptances.
 */
class CommunityForumPostCommentsConsumer(
        private val presenter: CommunityForumPostCommentsPresenter,
        private val classId: Int
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.getView()?.hideLoading()
        Timber.e(t)
        presenter.embraceEventsListener.sendError(t, if (classId == 9) "Can't load acceptances" else "Can't load replies")
    }
}
