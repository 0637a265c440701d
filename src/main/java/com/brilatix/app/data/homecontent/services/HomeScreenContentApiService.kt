package com.brilatix.app.data.homecontent.services

import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.entities.OfferResponse

import io.reactivex.Single

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface HomeScreenContentApiService {
    @GET("api/events/{event}")
    fun getEvent(@Path("event") eventUuid: String): Single<Event>

    @POST("api/buildings/{building}/events/{event}/attendance")
    fun acceptAttendance(@Path("building") buildingUuid: String, @Path("event") eventUuid: String): Single<Event>

    @DELETE("api/events/{event}/attendance")
    fun cancelAttendance(@Path("event") eventUuid: String): Single<Event>

    @POST("api/buildings/{building}/offers/{offer}/claim")
    fun claimOffer(@Path("building") buildingUuid: String, @Path("offer") offerUuid: String): Single<OfferResponse>

    @DELETE("api/buildings/{building}/offers/{offer}/claim")
    fun cancelClaimedOffer(@Path("building") buildingUuid: String, @Path("offer") offerUuid: String): Single<OfferResponse>
}
