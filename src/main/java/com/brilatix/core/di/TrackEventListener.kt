/*
 * Sends a TrackEntity in two ways: one returns a Completable, the other nothing.
 */
package com.brilatix.core.di

import com.brilatix.core.entities.track.TrackEntity

import io.reactivex.Completable

interface TrackEventListener {
    fun sendEvent(track: TrackEntity): Completable

    fun sendHelixEvent(track: TrackEntity)
}
