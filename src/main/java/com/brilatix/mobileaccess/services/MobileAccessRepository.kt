/*
 * Reactive access to mobile-access data with RxJava 2 types: each Single emits one result or an
 * error, and each Completable signals only completion or an error. All calls except deviceSetup
 * are keyed by a building uuid.
 */
package com.brilatix.mobileaccess.services

import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceSetupEntity
import com.brilatix.mobileaccess.entities.mobileaccess.InvitationCodesEntity
import io.reactivex.Completable
import io.reactivex.Single

interface MobileAccessRepository {
    fun getCardStatus(buildingUuid: String): Single<CardStatusResponseEntity>

    fun requestMobileAccess(buildingUuid: String): Completable

    fun getInvitationCodes(buildingUuid: String): Single<InvitationCodesEntity>

    /** The user's invitation codes, as the home screen reads them. */
    fun getUserInvitations(buildingUuid: String): Single<InvitationCodesEntity>

    fun deviceSetup(): Single<DeviceSetupEntity>

    /**
     * Takes the request body and the building uuid separately.
     */
    fun markDeviceAsSetup(request: DeviceAsSetupRequestEntity, buildingUuid: String): Completable
}
