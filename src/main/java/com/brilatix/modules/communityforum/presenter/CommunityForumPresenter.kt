/*
 * Drives the community forum screen by loading the category list and the posts of the default
 * building, then pushing both to the bound view. A category click clears the list, resets paging
 * and reloads. For the my-posts category, posts are filtered by the current user's uuid, which is
 * looked up when first needed and cached in savedUserUuid. Each subscription made by loadData or
 * onViewCreated registers a dispose action, and unbindView runs them all, so bindView must come
 * before onViewCreated. hasNext gates loadData and stays false once the repository signals that
 * all posts are loaded, until another category is picked.
 */
package com.brilatix.modules.communityforum.presenter

import android.content.SharedPreferences
import android.view.View

import androidx.core.content.edit

import com.brilatix.app.data.communityforum.repositories.CommunityForumRepositoryImpl
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository

import javax.inject.Inject

import timber.log.Timber

class CommunityForumPresenter @Inject constructor(
    private val router: CommunityForumContract.Router,
    private val communityForumRepository: CommunityForumRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : CommunityForumContract.Presenter {

    /**
     * Stays null until bindView runs and after unbindView, so every view call is written as view?.
     * and does nothing while unbound.
     */
    private var view: CommunityForumContract.View? = null
    /**
     * While null, loadPosts receives a null category id and the when in loadData takes its else
     * branch.
     */
    private var selectedCategory: CommunityForumCategoryEntity? = null
    /**
     * Null means the user has not been looked up yet, and an empty string means the lookup ran
     * without a uuid.
     */
    private var savedUserUuid: String? = null
    private var hasNext: Boolean = true
    /**
     * Grows with every load and is emptied only in unbindView.
     */
    private val disposeActions = mutableListOf<() -> Unit>()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // If the view is not a CommunityForumContract.View, the safe cast leaves the field null
        // and the presenter stays silent.
        this.view = view as? CommunityForumContract.View
    }

    /**
     * With savedUserUuid "abc", only posts whose senderInfo.uuid is "abc" are kept, and posts with
     * no senderInfo are dropped. With a null or empty uuid, every post is shown.
     */
    private fun filterPostByUuid(posts: List<CommunityForumPostEntity>) {
        if (savedUserUuid.isNullOrEmpty()) {
            view?.setPosts(posts)
        } else {
            view?.setPosts(
                posts.filter { post ->
                    post.senderInfo?.uuid == savedUserUuid
                }
            )
        }
    }

    override fun handleCategoryClick(category: CommunityForumCategoryEntity) {
        // Clicking the already selected category is ignored, so the list is not cleared and
        // refetched.
        if (selectedCategory != category) {
            view?.clearPosts()
            selectedCategory = category
            hasNext = true
            loadData()
        }
    }

    override fun handleCratePostClick() {
        router.createPost()
    }

    override fun handlePostClick(item: CommunityForumPostEntity, sharedElements: Map<View, String>) {
        // If the post's categoryId matches no category, or loading fails, the post opens with an
        // empty category name.
        communityForumRepository.loadCategories()
            .subscribe({ categories ->
                val category = categories.find { category -> category.id == item.categoryId }?.name ?: ""
                router.openPostItem(item, category, null, sharedElements)
            }, { error ->
                Timber.e(error)
                router.openPostItem(item, "", null, sharedElements)
            })
    }

    override fun loadData(page: Int) {
        if (hasNext) {
            view?.showLoading()
            // The default building is fetched again on every load and then flat-mapped into the
            // post stream for the selected category.
            val postsDisposable = buildingsPublicRepository.getDefaultBuilding().toObservable().flatMap { building ->
                communityForumRepository.loadPosts(building, selectedCategory?.id?.toString(),
                    filters = null)
            }.subscribe({ resource ->
                resource.data?.let { posts ->
                    if (resource.status == Status.SUCCESS) {
                        // A resource with SUCCESS status and data ends in hideLoading. A resource
                        // with data but another status changes nothing, and one without data only
                        // hides loading.
                        when (selectedCategory?.uuid) {
                            // "All" category
                            "111" -> view?.setPosts(posts)
                            // "My posts" category
                            "222" -> {
                                // A uuid that is already cached, even an empty one, skips the user
                                // lookup.
                                if (savedUserUuid != null) {
                                    filterPostByUuid(posts)
                                } else {
                                    val userInfoDisposable = userInfoRepository.loadUserInfo()
                                        .subscribe({ userInfoResource ->
                                            if (userInfoResource.status == Status.SUCCESS) {
                                                // Missing data stores "" rather than null, so this
                                                // lookup is not repeated and later loads show every
                                                // post unfiltered.
                                                savedUserUuid = userInfoResource.data?.uuid ?: ""
                                                filterPostByUuid(posts)
                                            } else if (userInfoResource.status == Status.ERROR) {
                                                // The kept user still filters; without one the uuid
                                                // stays null so the lookup is retried on the next load.
                                                savedUserUuid = userInfoResource.data?.uuid
                                                if (savedUserUuid != null) filterPostByUuid(posts) else view?.setPosts(emptyList())
                                            }
                                        }, { error ->
                                            filterPostByUuid(posts)
                                            Timber.e(error)
                                        }
                                    )
                                    disposeActions.add { userInfoDisposable.dispose() }
                                }
                            }
                            else -> view?.setPosts(posts)
                        }
                        view?.hideLoading()
                    }
                } ?: view?.hideLoading()
            }, { error ->
                view?.hideLoading()
                view?.setPosts(emptyList())
                // This exception marks the end of the posts, so further loads are skipped until
                // handleCategoryClick resets hasNext. Any other error only clears the list and is
                // logged.
                if (error is CommunityForumRepositoryImpl.CommunityForumPostsAllEntitiesException) {
                    hasNext = false
                } else {
                    Timber.e(error)
                }
            })
            disposeActions.add { postsDisposable.dispose() }
        }
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // Null keys mean no localization request is made.
            localizationProvider.getValues(keys) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        loadData()

        val categoriesDisposable = communityForumRepository.loadCategories()
            .subscribe({ categories ->
                val mutableCategories = categories.toMutableList()
                // The inserts run inside the localization callbacks, so setCategories sends
                // whatever the list holds at that moment.
                localizationProvider.getValue("All") { localization ->
                    mutableCategories.add(
                        CATEGORY_ALL_POSITION,
                        CommunityForumCategoryEntity(
                            id = CommunityForumRepositoryImpl.ALL_POSTS_ID,
                            uuid = CommunityForumRepositoryImpl.ALL_POSTS_ID.toString(),
                            name = localization
                        )
                    )
                }
                // On an empty category list, index 1 is only valid after the All entry has been
                // added at index 0.
                localizationProvider.getValue(
                    "community_forum_Community_forum_category_my_posts") { localization ->
                    mutableCategories.add(
                        CATEGORY_MY_POSTS_POSITION,
                        CommunityForumCategoryEntity(
                            id = CommunityForumRepositoryImpl.MY_POSTS_ID,
                            uuid = CommunityForumRepositoryImpl.MY_POSTS_ID.toString(),
                            name = localization
                        )
                    )
                }
                view?.setCategories(mutableCategories)
            }, Timber::e)
        disposeActions.add { categoriesDisposable.dispose() }
    }

    /**
     * Subscriptions are released in unbindView instead.
     */
    override fun onViewDestroyed() {}

    override fun unbindView() {
        sharedPreferences.edit {
            remove("HqOAppInstanceUUID")
        }
        // All subscriptions are disposed before the view is dropped. Clearing the list keeps a
        // later unbind from disposing them a second time.
        disposeActions.forEach { it() }
        disposeActions.clear()
        view = null
    }

    companion object {
        /**
         * The two synthetic categories are placed at the front of the list, with All first.
         */
        private const val CATEGORY_ALL_POSITION = 0
        private const val CATEGORY_MY_POSTS_POSITION = 1
    }
}
