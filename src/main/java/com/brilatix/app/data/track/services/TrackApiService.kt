/*
 * Retrofit endpoint that posts one tracking event and reports only success or failure.
 */
package com.brilatix.app.data.track.services

import com.brilatix.entities.track.TrackEntity

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface TrackApiService {
    @POST("api/track/events")
    fun sendHelixEvent(@Body trackEntity: TrackEntity): Completable
}
