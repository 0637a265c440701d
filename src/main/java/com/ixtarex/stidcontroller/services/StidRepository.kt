/*
 * Asks the STID API for a user's virtual-card UUID and the card's server, as a Single.
 */
package com.ixtarex.stidcontroller.services

import com.ixtarex.stidcontroller.entities.UUIDResponseEntity

import io.reactivex.Single

interface StidRepository {
    fun getUUIDV3(
        hidKey: String?,
        badgeDesfire: String?,
        keyAES: String?,
        master: String?,
    ): Single<UUIDResponseEntity>
}
