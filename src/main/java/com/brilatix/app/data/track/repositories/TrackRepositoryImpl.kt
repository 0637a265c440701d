/*
 * Sends a tracking event and delivers its result on the Android main thread.
 */
package com.brilatix.app.data.track.repositories

import com.brilatix.app.data.track.services.TrackApiService
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.main.view.MainFragmentExternalSyntheticLambda2
import com.brilatix.services.TrackRepository

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class TrackRepositoryImpl @Inject constructor(
    private val service: TrackApiService
) : TrackRepository {
    /**
     * subscribeOn moves the request to the io scheduler. The completion action sits upstream of
     * observeOn, so it runs only on success and not necessarily on the main thread.
     */
    override fun sendHelixEvent(trackEntity: TrackEntity): Completable =
        service.sendHelixEvent(trackEntity)
            .doOnComplete(MainFragmentExternalSyntheticLambda2(trackEntity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
