/*
 * Declares the Retrofit endpoints of the community forum, all under api/community-forum:
 * categories, paged posts and replies, creating and deleting both, acceptances, and the profile.
 * Reads return Rx Singles of the server data classes. Deletes and PUTs return Completables that
 * finish without a body. Lists of posts and replies arrive wrapped in CommunityForumPage, whose
 * data list the repository unwraps.
 */
package com.brilatix.app.data.communityforum.services

import com.brilatix.app.data.communityforum.entities.CommunityForumCategory
import com.brilatix.app.data.communityforum.entities.CommunityForumPage
import com.brilatix.app.data.communityforum.entities.CommunityForumPost
import com.brilatix.app.data.communityforum.entities.CommunityForumPostReply
import com.brilatix.app.data.communityforum.entities.CommunityForumProfile
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CommunityForumApiService {
    @GET("api/community-forum/categories")
    fun getCategories(): Single<List<CommunityForumCategory>>

    /**
     * category_id and page are query parameters, and a null categoryId is left out of the URL.
     * Each filters entry becomes one more query parameter. Example: page 2 with filters {sort=new}
     * and no category requests posts?page=2&sort=new.
     */
    @GET("api/community-forum/buildings/{buildingUuid}/posts")
    fun getPosts(
        @Path("buildingUuid") buildingUuid: String?,
        @Query("category_id") categoryId: String?,
        @Query("page") page: Int,
        @QueryMap filters: Map<String, String>
    ): Single<CommunityForumPage<CommunityForumPost>>

    /**
     * The answer is the created post as the server returns it, still in server form.
     */
    @POST("api/community-forum/posts")
    fun createPost(@Body body: CommunityForumCreatePostBodyEntity): Single<CommunityForumPost>

    @DELETE("api/community-forum/posts/{uuid}")
    fun deletePost(@Path("uuid") postUuid: String): Completable

    /**
     * Replies are paged by a page number that the caller supplies.
     */
    @GET("api/community-forum/posts/{uuid}/replies")
    fun getPostReplies(@Path("uuid") postUuid: String, @Query("page") page: Int): Single<CommunityForumPage<CommunityForumPostReply>>

    /**
     * Creates a reply under the post named in the path, and returns the reply as the server sends
     * it back.
     */
    @POST("api/community-forum/posts/{uuid}/replies")
    fun createPostReply(@Path("uuid") postUuid: String, @Body body: CommunityForumCreatePostReplyBodyEntity): Single<CommunityForumPostReply>

    @DELETE("api/community-forum/replies/{uuid}")
    fun deletePostReply(@Path("uuid") replyUuid: String?): Completable

    /**
     * Acceptances are written as one body but read back as a list of the same type.
     */
    @PUT("api/community-forum/acceptances")
    fun updateAcceptances(@Body body: CommunityForumAcceptancesBodyEntity): Completable

    @GET("api/community-forum/acceptances")
    fun getAcceptances(): Single<List<CommunityForumAcceptancesBodyEntity>>

    @GET("api/community-forum/profile")
    fun getProfile(): Single<CommunityForumProfile>

    /**
     * Sends the whole profile in server form; the Completable completes without a body.
     */
    @PUT("api/community-forum/profile")
    fun updateProfile(@Body profile: CommunityForumProfile): Completable
}
