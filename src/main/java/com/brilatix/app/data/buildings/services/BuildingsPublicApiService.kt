/*
 * Retrofit call that fetches every building from api/buildings as one Single.
 */
package com.brilatix.app.data.buildings.services

import com.brilatix.app.data.buildings.entities.Building

import io.reactivex.Single

import retrofit2.http.GET

interface BuildingsPublicApiService {
    @GET("api/buildings")
    fun getBuildings(): Single<List<Building>>
}
