/*
 * Retrofit endpoint that fetches a building's theme, with the building UUID in the path.
 */
package com.brilatix.app.data.theme.services

import com.brilatix.app.data.theme.entities.Theme

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface ThemeApiService {
    @GET("api/buildings/{building}/theme")
    fun getTheme(@Path("building") buildingUuid: String): Single<Theme>
}
