package com.brilatix.app.data.farms.services

import com.brilatix.entities.farm.FarmEntity
import retrofit2.http.GET

interface FarmsApiService {
    /** The servers ("farms") the app may be pointed at. */
    @GET("api/farms")
    suspend fun getFarms(): List<FarmEntity>
}
