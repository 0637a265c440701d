/*
 * Backs the post-details screen: it binds one view, loads the current user, fills the view with
 * localized strings and data, and sends delete, comments and email actions through the router.
 * Nothing is loaded in onViewCreated, so no data appears until loadData is called. Errors are
 * logged with Timber, and in loadData they are also reported to Embrace.
 */
package com.brilatix.modules.communityforumpost.details.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository

import io.embrace.android.embracesdk.Embrace

import javax.inject.Inject

import timber.log.Timber

class CommunityForumPostPresenter @Inject constructor(
    private val router: CommunityForumPostContract.Router,
    private val userInfoRepository: UserInfoRepository,
    private val communityForumRepository: CommunityForumRepository,
    private val localizationProvider: LocalizedStringsProvider,
) : CommunityForumPostContract.Presenter {

    internal var view: CommunityForumPostContract.View? = null

    override fun onViewCreated() {}

    override fun onViewDestroyed() {}

    @Suppress("UNCHECKED_CAST")
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? CommunityForumPostContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    /**
     * Only resources with status SUCCESS or ERROR fill the view, and only after localization
     * arrives, so localization is always set before setPost. Other statuses, or a view without
     * keys, set nothing.
     */
    override fun loadData(post: String?) {
        userInfoRepository.loadUserInfo().withDefaultProgressObserver(view)
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    view?.localizationKeys?.let { keys ->
                        localizationProvider.getValues(keys) { localization ->
                            view?.setLocalization(localization)
                            view?.setPost(resource.data)
                        }
                    }
                }
            }, { error ->
                view?.run {
                    loadLocalization(localizationKeys)
                }
                Timber.e(error)
                Embrace.getInstance().logError(error)
                // A stream error still clears the post on the view by passing null.
                view?.setPost(null)
            })
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    override fun deletePost(postUuid: String) {
        communityForumRepository.deletePost(postUuid).subscribe({
            // Only a successful delete leaves the screen; a failure is logged and the screen stays
            // open.
            router.navigateBack()
        }, { error ->
            Timber.e(error)
        })
    }

    override fun handleCommentsClick(entity: CommunityForumPostEntity?) {
        // Leading Loading resources are skipped. The router receives the user's uuid, which is
        // null when the resource has no data, and a null entity opens nothing.
        userInfoRepository.loadUserInfo().skipWhile { it is Resource.Loading }.subscribe({ userInfo ->
            entity?.let {
                router.openForumPostComments(entity, userInfo.data?.uuid)
            }
        }, { error ->
            Timber.e(error)
        })
    }

    override fun handleEmailClick(entity: CommunityForumPostEntity?) {
        entity?.let {
            router.openEmail(entity)
        }
    }

}
