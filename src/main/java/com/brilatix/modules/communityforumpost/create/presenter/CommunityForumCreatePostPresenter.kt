/*
 * Drives the new-post screen: it binds one view, fills it with forum categories and localized
 * strings once the view is created, and on submit checks the user and the forum's acceptances
 * before a post is created. Loading is shown when a request chain starts and is hidden in that
 * chain's error callbacks and in createPost's callbacks. Errors are only logged with Timber and
 * are never shown to the user. Every view call goes through the nullable view, so results that
 * arrive after unbindView change nothing on screen.
 */
package com.brilatix.modules.communityforumpost.create.presenter

import co.rallaro.sdk.services.DiagnosticClientConsumer
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository

import javax.inject.Inject

import timber.log.Timber

class CommunityForumCreatePostPresenter @Inject constructor(
    private val router: CommunityForumCreatePostContract.Router,
    private val userInfoRepository: UserInfoRepository,
    private val communityForumRepository: CommunityForumRepository,
    private val localizationProvider: LocalizedStringsProvider,
) : CommunityForumCreatePostContract.Presenter {

    /**
     * Null until bindView receives a view that implements the contract's View type, and null again
     * after unbindView.
     */
    var view: CommunityForumCreatePostContract.View? = null

    @Suppress("UNCHECKED_CAST")
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? CommunityForumCreatePostContract.View
    }

    override fun onViewDestroyed() {}

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // The keys come from the view, so with no bound view no localization is requested, though
        // categories are still loaded.
        loadLocalization(view?.getLocalizationKeys())
        loadData()
    }

    override fun loadData() {
        view?.showLoading()
        communityForumRepository.loadCategories().subscribe({ categories ->
            view?.hideLoading()
            view?.setCategories(categories)
        }, { error ->
            view?.hideLoading()
            Timber.e(error)
        })
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    /**
     * Only the leading Loading resources are skipped. Each later user-info emission opens its own
     * acceptances subscription, where the mapper reduces the acceptance list to whether this
     * user's uuid appears in it.
     */
    override fun handleCreatePostClick(createPostItem: CommunityForumCreatePostBodyEntity) {
        // Chain: user info, then whether the user accepted the forum's terms: the post goes at once,
        // else the user is asked to accept them first. Loading is shown on subscribe and hidden when
        // a step ends.
        userInfoRepository.loadUserInfo()
            .skipWhile { it is Resource.Loading }
            .doOnSubscribe {
                view?.showLoading()
            }
            .subscribe({ userInfo ->
                communityForumRepository.acceptances
                    .map(AcceptancesResourceMapper(userInfo, 0))
                    .subscribe(DiagnosticClientConsumer(this, createPostItem, userInfo)) { error ->
                        view?.hideLoading()
                        Timber.e(error)
                    }
            }, { error ->
                view?.hideLoading()
                Timber.e(error)
            })
    }

    /**
     * When called after updateCommunityForumAcceptances, this hides the loading indicator that
     * handleCreatePostClick showed, then shows the success dialog.
     */
    fun createPost(createPostItem: CommunityForumCreatePostBodyEntity) {
        communityForumRepository.createPost(createPostItem).subscribe({
            view?.hideLoading()
            view?.showSuccessDialog()
        }, { error ->
            view?.hideLoading()
            Timber.e(error)
        })
    }

    /**
     * Records the acceptance for the given user before creating the post. If saving the acceptance
     * fails, the post is never sent.
     */
    override fun updateCommunityForumAcceptances(user: String?, createPostItem: CommunityForumCreatePostBodyEntity) {
        communityForumRepository.updateAcceptances(CommunityForumAcceptancesBodyEntity(user)).subscribe({
            createPost(createPostItem)
        }, { error ->
            view?.hideLoading()
            Timber.e(error)
        })
    }

    override fun handleTermsOfUseClick(url: String?) {
        router.openTermsOfUse(url)
    }
}
