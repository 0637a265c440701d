package com.ixtarex.stidcontroller.services

import com.ixtarex.stidcontroller.entities.UUIDResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The STID API (its base URL is the `stidApiUrl` preference, see `StidModule`).
 */
interface StidApiService {
    @GET("api/v3/uuid")
    fun getUUIDV3(
        @Query("uuid") uuid: String?,
        @Query("server") server: String?,
        @Query("AES") AES: String?,
        @Query("master") master: String?,
    ): Single<UUIDResponse>
}
