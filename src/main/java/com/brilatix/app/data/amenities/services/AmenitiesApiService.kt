/*
 * Retrofit endpoint for one building's amenities; the wrappers mirror the JSON envelope, and every
 * level is nullable so missing fields parse as null.
 */
package com.brilatix.app.data.amenities.services

import com.brilatix.entities.amenities.AmenityCategoryEntity
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface AmenitiesApiService {
    @GET("api/buildings/{building}/amenities")
    fun getAmenities(@Path("building") buildingUuid: String): Single<AmenitiesResponse>
}

/** `{"data":{"categories":[...]}}` */
data class AmenitiesResponse(val data: AmenitiesData?)

data class AmenitiesData(val categories: List<AmenityCategoryEntity>?)
