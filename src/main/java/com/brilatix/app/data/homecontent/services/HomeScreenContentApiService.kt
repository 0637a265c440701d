/*
 * Retrofit interface for a building's home content: paged home categories, spotlights, category
 * cards, the promoted article, single content items and sanitized tags, plus event attendance and
 * offer claims. Each call returns a Single that emits the parsed body once or fails. Query
 * parameters left null are dropped from the URL, while include_empty is always sent.
 */
package com.brilatix.app.data.homecontent.services

import com.brilatix.app.data.homecontent.entities.CategoryContent
import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.entities.HomeScreenContent
import com.brilatix.app.data.homecontent.entities.PromotedArticleContentData
import com.brilatix.app.data.homecontent.entities.UniversalContentResponse
import com.brilatix.app.data.richtext.entities.SanitizedTagResponse
import com.brilatix.app.data.homecontent.entities.OfferResponse

import io.reactivex.Single

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface HomeScreenContentApiService {
    @GET("api/buildings/{building}/home")
    fun getHomeScreenContent(
        @Path("building") buildingUuid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<HomeScreenContent>

    @GET("api/buildings/{building}/spotlight")
    fun getSpotlightItems(@Path("building") buildingUuid: String): Single<HomeScreenContent>

    /**
     * type filters the categories; with limit and offset null, no paging parameters are sent.
     */
    @GET("api/buildings/{building}/categories")
    fun getHomeScreenCategories(
        @Path("building") buildingUuid: String,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("include_empty") includeEmpty: Boolean
    ): Single<HomeScreenContent>

    /**
     * Same query as getHomeScreenCategories, but the whole address comes from url, so any address,
     * such as one already holding the building path, is used as it stands.
     */
    @GET
    fun getHomeScreenCategoriesCustomUrl(
        @Url url: String?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("include_empty") includeEmpty: Boolean
    ): Single<HomeScreenContent>

    /**
     * Answers with CategoryContent, whose cards are already domain entities, unlike the
     * building-level calls.
     */
    @GET("api/buildings/{building}/categories/{category}/content")
    fun getContentForCategory(
        @Path("building") buildingUuid: String,
        @Path("category") categoryUuid: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Single<CategoryContent>

    /**
     * Url form of getContentForCategory; only limit and offset are appended.
     */
    @GET
    fun getContentForCategoryCustomUrl(
        @Url url: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Single<CategoryContent>

    @GET("api/buildings/{building}/promoted-article")
    fun getPromotedArticle(@Path("building") buildingUuid: String): Single<PromotedArticleContentData>

    @GET("api/buildings/{building}/contents/{content}")
    fun getContentByUuid(
        @Path("building") buildingUuid: String,
        @Path("content") contentUuid: String
    ): Single<UniversalContentResponse>

    @GET("api/buildings/{building}/sanitized-tags")
    fun getTagsToSanitize(@Path("building") buildingUuid: String): Single<SanitizedTagResponse>

    /**
     * All three event calls answer with the Event wrapper. Attending is posted under the building,
     * while cancelling deletes under the event alone.
     */
    @GET("api/events/{event}")
    fun getEvent(@Path("event") eventUuid: String): Single<Event>

    @POST("api/buildings/{building}/events/{event}/attendance")
    fun acceptAttendance(@Path("building") buildingUuid: String, @Path("event") eventUuid: String): Single<Event>

    @DELETE("api/events/{event}/attendance")
    fun cancelAttendance(@Path("event") eventUuid: String): Single<Event>

    /**
     * Claiming and cancelling share one path and differ only by POST versus DELETE.
     */
    @POST("api/buildings/{building}/offers/{offer}/claim")
    fun claimOffer(@Path("building") buildingUuid: String, @Path("offer") offerUuid: String): Single<OfferResponse>

    @DELETE("api/buildings/{building}/offers/{offer}/claim")
    fun cancelClaimedOffer(@Path("building") buildingUuid: String, @Path("offer") offerUuid: String): Single<OfferResponse>
}
