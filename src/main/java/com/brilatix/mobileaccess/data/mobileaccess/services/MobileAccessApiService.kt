/*
 * Each building call puts the building's uuid into {uuid}. Calls that answer with a body come back
 * as Singles of response classes, and the rest as Completables that only report success or
 * failure.
 */
package com.brilatix.mobileaccess.data.mobileaccess.services

import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatusResponse
import com.brilatix.mobileaccess.data.mobileaccess.entities.DeviceSetupResponse
import com.brilatix.mobileaccess.data.mobileaccess.entities.MACInvitationResponse
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The user's mobile-access card in a building: its state, requests for one, invitation codes, phone setup. */
interface MobileAccessApiService {
    @GET("api/buildings/{uuid}/mobile-access/card-status")
    fun getCardStatus(@Path("uuid") buildingUuid: String): Single<CardStatusResponse>

    @POST("api/buildings/{uuid}/mobile-access/requests")
    fun requestMobileAccess(@Path("uuid") buildingUuid: String): Completable

    @GET("api/buildings/{uuid}/mobile-access/invitation-codes")
    fun getInvitationCodes(@Path("uuid") buildingUuid: String): Single<MACInvitationResponse>

    /**
     * User-scoped, with no building and no body; the answer carries the invitation code used to
     * set up the phone.
     */
    @POST("api/users/me/mobile-access/device-setup")
    fun deviceSetup(): Single<DeviceSetupResponse>

    /**
     * The same device-setup path, but under a building and with a request body, whereas
     * deviceSetup is user-scoped.
     */
    @POST("api/buildings/{uuid}/mobile-access/device-setup")
    fun markDeviceAsSetup(@Path("uuid") buildingUuid: String, @Body request: DeviceAsSetupRequestEntity): Completable
}
