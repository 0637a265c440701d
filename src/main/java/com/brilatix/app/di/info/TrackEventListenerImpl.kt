/*
 * Sends tracking events to the track repository after copying the core TrackEntity into the
 * services entity of the same name. sendEvent returns a Completable that subscribes on the IO
 * scheduler and delivers its result on the main thread. sendHelixEvent subscribes to sendEvent
 * only when a preference flag is set, ignores completion and logs errors.
 */
package com.brilatix.app.di.info

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.services.TrackRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

@Suppress("UNUSED")
class TrackEventListenerImpl @Inject constructor(
    private val trackRepository: TrackRepository,
    private val sharedPreferences: SharedPreferences,
) : TrackEventListener {

    @SuppressLint("CheckResult")
    override fun sendEvent(track: TrackEntity): Completable {
        // The fully qualified name is needed because both entity classes are called TrackEntity.
        return trackRepository.sendHelixEvent(
            com.brilatix.entities.track.TrackEntity(
                eventType = track.eventType,
                properties = track.properties
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @SuppressLint("CheckResult")
    override fun sendHelixEvent(track: TrackEntity) {
        // The flag defaults to false, so events are dropped until something stores true under this
        // key.
        if (sharedPreferences.getBoolean("SEND_ACCESS_ANALYTICS_TO_HELIX", false)) {
            sendEvent(track)
                .subscribe({
                }, {
                    Timber.e(it)
                })
        }
    }
}
