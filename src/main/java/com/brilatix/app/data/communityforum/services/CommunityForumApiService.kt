package com.brilatix.app.data.communityforum.services

import com.brilatix.app.data.communityforum.entities.CommunityForumProfile
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CommunityForumApiService {
    @GET("api/community-forum/profile")
    fun getProfile(): Single<CommunityForumProfile>

    @PUT("api/community-forum/profile")
    fun updateProfile(@Body profile: CommunityForumProfile): Completable
}
