/*
 * Implements the forum repository on top of the Retrofit service. Each call maps server classes to
 * domain entities before the result is delivered. Paging of posts is the only state: postsQuery
 * remembers the last building, category and filters, and nextPostsPage remembers which page comes
 * next for them. A changed query starts over at the first page. A non-empty answer moves the page
 * on, and an empty one ends with CommunityForumPostsAllEntitiesException in the error channel.
 * Replies keep no state, so their caller picks the page.
 */
package com.brilatix.app.data.communityforum.repositories

import com.brilatix.app.data.communityforum.entities.CommunityForumProfile
import com.brilatix.app.data.communityforum.entities.toDataEntity
import com.brilatix.app.data.communityforum.services.CommunityForumApiService
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import com.brilatix.services.CommunityForumRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The forum's REST calls, subscribed on the IO scheduler and delivered on the main thread. Posts page on: each
 * loadPosts asks for the page after the last one of the same building, category and filters.
 */
@Singleton
class CommunityForumRepositoryImpl @Inject constructor(
    private val service: CommunityForumApiService
) : CommunityForumRepository {

    /**
     * Holds the building uuid, category and filters of the last loadPosts call, and is null until
     * the first call. The Triple is compared by value, so an equal filter map counts as the same
     * query.
     */
    private var postsQuery: Triple<String?, String?, Map<String, String>?>? = null
    /**
     * Page that the next loadPosts call for postsQuery will request. It moves forward only after a
     * page comes back non-empty.
     */
    private var nextPostsPage = FIRST_PAGE

    override fun loadCategories() = service.getCategories()
        .map { categories -> categories.map { it.toDomainEntity() } }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Example: the first call for building B and category 5 asks for page 1. Once that returns
     * posts, the same call asks for page 2. Switching to category 6 resets the request to page 1.
     */
    override fun loadPosts(building: BuildingEntity?, categoryId: String?, filters: Map<String, String>?): Observable<Resource<List<CommunityForumPostEntity>>> {
        val query = Triple(building?.uuid, categoryId, filters)
        // The reset happens before the page is read, so a changed query starts over even while an
        // older request is still running.
        if (query != postsQuery) {
            postsQuery = query
            nextPostsPage = FIRST_PAGE
        }
        // The page is captured now, and the later increment uses this copy. Two overlapping calls
        // for one query therefore both ask for the same page and both set the next page to page +
        // 1.
        val page = nextPostsPage
        // The "All" and "My posts" categories are the app's own: the server is asked for every category.
        val serverCategoryId = categoryId.takeUnless { it == ALL_POSTS_ID.toString() || it == MY_POSTS_ID.toString() }
        // An app-only category becomes null, and Retrofit leaves a null query parameter out of the
        // URL. A null filter map is sent as an empty one.
        return service.getPosts(building?.uuid, serverCategoryId, page, filters.orEmpty())
            .map { response ->
                val posts = response.data.orEmpty()
                // An empty or missing data list reaches the subscriber as an error and leaves the
                // page unchanged, so a retry asks for the same page again.
                if (posts.isEmpty()) throw CommunityForumPostsAllEntitiesException()
                // The page only advances if the query is unchanged. Otherwise a late answer for an
                // old query would move the page of the new one.
                if (postsQuery == query) nextPostsPage = page + 1
                Resource.success(posts.map { it.toDomainEntity() })
            }
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun createPost(body: CommunityForumCreatePostBodyEntity) = service.createPost(body)
        .map { it.toDomainEntity() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun deletePost(postUuid: String) = service.deletePost(postUuid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike loadPosts, the caller chooses the page here. An empty or missing list gives an empty
     * result, not an error.
     */
    override fun loadPostReplies(postUuid: String, page: Int) = service.getPostReplies(postUuid, page)
        .map { response -> response.data.orEmpty().map { it.toDomainEntity() } }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The service takes the post uuid first, which is the reverse of this method's argument order.
     */
    override fun createPostReply(body: CommunityForumCreatePostReplyBodyEntity, postUuid: String) =
        service.createPostReply(postUuid, body)
            .map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun deletePostReply(replyUuid: String?) = service.deletePostReply(replyUuid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun updateAcceptances(body: CommunityForumAcceptancesBodyEntity) = service.updateAcceptances(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Although this is a property, each read builds a new request; nothing is cached.
     */
    override val acceptances: Single<List<CommunityForumAcceptancesBodyEntity>>
        get() = service.getAcceptances()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun loadProfile(): Single<CommunityForumProfileEntity> =
        service.getProfile()
            .map(CommunityForumProfile::toDomainEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The profile is converted to its server form before the PUT, and the Completable brings back
     * no body.
     */
    override fun updateProfile(profile: CommunityForumProfileEntity): Completable =
        service.updateProfile(profile.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** The posts of the query have all been loaded. */
    class CommunityForumPostsAllEntitiesException : RuntimeException()

    /**
     * loadPosts compares categoryId against these ids as strings, so "111" and "222" are never
     * sent to the server as a category.
     */
    companion object {
        /** The app's own categories, shown before the server's: every post, and the user's own. */
        const val ALL_POSTS_ID = 111
        const val MY_POSTS_ID = 222

        // Paging of posts starts at page 1 for every new query.
        private const val FIRST_PAGE = 1
    }
}
