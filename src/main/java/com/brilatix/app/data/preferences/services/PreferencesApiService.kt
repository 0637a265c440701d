/*
 * Retrofit endpoint that returns the signed-in user's preferences list as one Single.
 */
package com.brilatix.app.data.preferences.services

import com.brilatix.app.data.preferences.entities.Preferences
import io.reactivex.Single
import retrofit2.http.GET

interface PreferencesApiService {
    @GET("api/users/me/preferences")
    fun getPreferences(): Single<List<Preferences>>
}
