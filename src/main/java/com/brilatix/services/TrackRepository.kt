/*
 * Sends a tracking event; the Completable reports only completion or failure.
 */
package com.brilatix.services

import com.brilatix.entities.track.TrackEntity

import io.reactivex.Completable

interface TrackRepository {
    fun sendHelixEvent(trackEntity: TrackEntity): Completable
}
