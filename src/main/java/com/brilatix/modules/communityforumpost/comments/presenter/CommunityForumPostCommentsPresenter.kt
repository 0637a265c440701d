/*
 * Presents a forum post's replies: it loads them, creates and deletes replies, and routes
 * terms-of-use and profile taps to the router. Each action subscribes to a repository stream. On
 * success it passes the result to the bound view. On failure it hides loading, logs through Timber
 * and reports through embraceEventsListener. Creating a reply starts from the user info, and
 * updateCommunityForumAcceptances chains into createReply once the acceptance update succeeds. The
 * view is set by bindView and cleared by unbindView, and callbacks read it only at the moment they
 * fire.
 */
package com.brilatix.modules.communityforumpost.comments.presenter

import android.view.View
import co.rallaro.sdk.services.DiagnosticClientConsumer
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda1
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository
import javax.inject.Inject
import timber.log.Timber

class CommunityForumPostCommentsPresenter @Inject constructor(
        private val router: CommunityForumPostCommentsContract.Router,
        val communityForumRepository: CommunityForumRepository,
        private val userInfoRepository: UserInfoRepository,
        val embraceEventsListener: EmbraceEventsListener,
        private val localizationProvider: LocalizedStringsProvider
) : CommunityForumPostCommentsContract.Presenter {

    /**
     * Null while unbound, or when the bound view doesn't implement the contract View; callbacks go
     * through getView, so a result arriving after unbindView is dropped without error.
     */
    internal var view: CommunityForumPostCommentsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // as? yields null for a view of another type instead of throwing, so later view calls
        // become no-ops.
        this.view = view as? CommunityForumPostCommentsContract.View
    }

    override fun onViewCreated() {
        // If the view returns null keys, loading is shown but no strings are requested.
        loadLocalization(getView()?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {}

    override fun unbindView() {
        view = null
    }

    override fun loadLocalization(keys: MutableList<String>?) {
        getView()?.showLoading()
        // Nothing in this method hides the loading indicator; the fetched map goes straight to
        // setLocalization.
        keys?.let { localizationProvider.getValues(it) { map -> getView()?.setLocalization(map) } }
    }

    override fun loadData(postUuid: String, replyUuid: Int) {
        // The view is handed to withDefaultProgressObserver, so this method shows no loading
        // itself; the loaded list goes to setReplies.
        communityForumRepository.loadPostReplies(postUuid, replyUuid)
                .withDefaultProgressObserver(getView())
                .subscribe({
                    getView()?.setReplies(it)
                }, {
                    Timber.e(it)
                    embraceEventsListener.sendError(it, "Can't load replies")
                })
    }


    override fun handleCreateReplyClick(item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        // skipWhile drops only the leading Loading resources; from the first other Resource on,
        // every emission reaches the consumer.
        userInfoRepository.loadUserInfo()
                .skipWhile { it is Resource.Loading }
                .doOnSubscribe { getView()?.showLoading() }
                .subscribe(
                    // Once the user info loads, a user who accepted the forum's terms replies at
                    // once; any other is asked to accept them first.
                    DiagnosticClientConsumer(this, item, postUuid), {
                    getView()?.hideLoading()
                    Timber.e(it)
                    embraceEventsListener.sendError(it, "Can't load user info")
                })
    }

    override fun handleDeleteReplyClick(replyUuid: String?) {
        communityForumRepository.deletePostReply(replyUuid)
                .doOnSubscribe { getView()?.showLoading() }
                .subscribe(HomePresenterExternalSyntheticLambda1(this, replyUuid), {
                    getView()?.hideLoading()
                    Timber.e(it)
                    embraceEventsListener.sendError(it, "Can't delete reply")
                })
    }

    override fun updateCommunityForumAcceptances(previousPostUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        // Only previousPostUuid goes into the body. The item and postUuid are kept for
        // createReply, which runs only after this update succeeds, so a failed acceptance sends no
        // reply.
        communityForumRepository.updateAcceptances(CommunityForumAcceptancesBodyEntity(previousPostUuid))
                .subscribe({
                    createReply(item, postUuid)
                }, {
                    getView()?.hideLoading()
                    Timber.e(it)
                    embraceEventsListener.sendError(it, "Can't update acceptances")
                })
    }

    override fun handleTermsOfUseClick(termsUrl: String?) {
        router.openTermsOfUse(termsUrl)
    }

    /**
     * sharedElements is not used; only the sender and link reach the router.
     */
    override fun handleProfileClick(postSenderEntity: CommunityForumPostSenderInfoEntity?, sharedElements: MutableMap<View, String>, link: String?) {
        router.openProfile(postSenderEntity, link)
    }

    fun createReply(item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        // The created reply is passed to setReplies as a one-element list, and both branches hide
        // the loading that the caller showed.
        communityForumRepository.createPostReply(item, postUuid)
                .subscribe({
                    getView()?.hideLoading()
                    getView()?.setReplies(listOf(it))
                }, {
                    getView()?.hideLoading()
                    Timber.e(it)
                    embraceEventsListener.sendError(it, "Can't create reply")
                })
    }

    fun getView() = view
}
