/*
 * Forwards four optional strings to StidApiService.getUUIDV3, runs the request on the IO
 * scheduler, delivers results on the Android main thread and maps each response to a domain
 * entity.
 */
package com.ixtarex.stidcontroller.repositories

import com.ixtarex.stidcontroller.entities.UUIDResponseEntity
import com.ixtarex.stidcontroller.services.StidApiService
import com.ixtarex.stidcontroller.services.StidRepository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class StidRepositoryImpl @Inject constructor(
    private val service: StidApiService,
) : StidRepository {
    override fun getUUIDV3(
        hidKey: String?,
        badgeDesfire: String?,
        keyAES: String?,
        master: String?,
    ): Single<UUIDResponseEntity> {
        return service.getUUIDV3(
            uuid = hidKey,
            server = badgeDesfire,
            AES = keyAES,
            master = master
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }
}
