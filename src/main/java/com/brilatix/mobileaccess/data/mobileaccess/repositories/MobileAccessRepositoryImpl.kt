package com.brilatix.mobileaccess.data.mobileaccess.repositories

import com.brilatix.mobileaccess.data.mobileaccess.services.MobileAccessApiService
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.services.MobileAccessRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** Calls run on the IO scheduler and answer on the main thread, where the access screens read them. */
class MobileAccessRepositoryImpl @Inject constructor(
    private val service: MobileAccessApiService
) : MobileAccessRepository {

    override fun getCardStatus(buildingUuid: String) = service.getCardStatus(buildingUuid)
        .map { it.toDomainEntity() }
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun requestMobileAccess(buildingUuid: String) = service.requestMobileAccess(buildingUuid)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    override fun getInvitationCodes(buildingUuid: String) = service.getInvitationCodes(buildingUuid)
        .map { it.toDomainEntity() }
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Same call as getInvitationCodes; both names reach the same endpoint.
     */
    override fun getUserInvitations(buildingUuid: String) = getInvitationCodes(buildingUuid)

    /**
     * Not scoped to a building; OpenpathManager.sdkFlow reads the invitationCode from its answer.
     */
    override fun deviceSetup() = service.deviceSetup()
        .map { it.toDomainEntity() }
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Takes the request first, but hands the building uuid to the service first.
     */
    override fun markDeviceAsSetup(request: DeviceAsSetupRequestEntity, buildingUuid: String) =
        service.markDeviceAsSetup(buildingUuid, request)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
