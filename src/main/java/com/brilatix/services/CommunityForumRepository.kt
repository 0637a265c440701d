/*
 * The community forum's data: categories, a building's posts, posts and replies with their
 * creation and deletion, the users' acceptances of the terms, and the user's forum profile. Posts
 * arrive as Observable Resource states and page on their own from call to call, while replies take
 * an explicit page number. Writes that return nothing are Completables; creations return the
 * created entity.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.entities.communityforum.CommunityForumProfileEntity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface CommunityForumRepository {
    fun loadCategories(): Single<List<CommunityForumCategoryEntity>>

    /**
     * The next page of the building's posts in the category (every category for the "All" and "My posts" ids);
     * past the last page it fails with CommunityForumPostsAllEntitiesException.
     */
    fun loadPosts(building: BuildingEntity?, categoryId: String?, filters: Map<String, String>?): Observable<Resource<List<CommunityForumPostEntity>>>

    fun createPost(body: CommunityForumCreatePostBodyEntity): Single<CommunityForumPostEntity>

    fun deletePost(postUuid: String): Completable

    fun loadPostReplies(postUuid: String, page: Int): Single<List<CommunityForumPostReplyEntity>>

    /**
     * The body and the post uuid come separately; the uuid names the post replied to.
     */
    fun createPostReply(body: CommunityForumCreatePostReplyBodyEntity, postUuid: String): Single<CommunityForumPostReplyEntity>

    /**
     * Unlike deletePost, the uuid here may be null.
     */
    fun deletePostReply(replyUuid: String?): Completable

    fun updateAcceptances(body: CommunityForumAcceptancesBodyEntity): Completable

    /** The users who accepted the forum's terms. */
    val acceptances: Single<List<CommunityForumAcceptancesBodyEntity>>

    fun loadProfile(): Single<CommunityForumProfileEntity>

    fun updateProfile(profile: CommunityForumProfileEntity): Completable
}
