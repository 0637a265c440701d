package com.brilatix.miniappsdk.data.repositories

import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import com.brilatix.miniappsdk.services.OfficeProxyApiService
import com.brilatix.miniappsdk.services.OfficeRequestsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Keeps no state besides the service, so its methods can be called in any order.
 */
internal class OfficeRequestsRepositoryImpl @Inject constructor(private val service: OfficeProxyApiService) :
    OfficeRequestsRepository {

    override fun createOrUpdateOfficeRequest(officeRequest: OfficeCreateRequest): Single<OfficeRequestEntity> {
        return service.createOrUpdateOfficeRequest(officeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    override fun getAttendanceRequestsMetadata(date: String, companyUuid: String, buildingUuid: String)
    : Single<AttendanceRequestsMetadataEntity> {
        // The date is forwarded as a String with no parsing or checking here.
        return service.getAttendanceRequestsMetadata(date, companyUuid, buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    /**
     * This yields the same entity type as loadAttendancePriorities but through a different service
     * call. Each element is converted, so an empty list stays empty.
     */
    override fun getRequestsApprovalStatuses(): Single<List<AttendanceRequestPriorityEntity>> {
        return service.getRequestsApprovalStatuses()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.map { priorities -> priorities.toDomainEntity() } }
    }

    override fun loadAttendancePolicy(companyUuid: String): Single<List<AttendanceTermEntity>> {
        return service.getAttendancePolicy(companyUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.map { terms -> terms.toDomainEntity() } }
    }

    override fun loadAttendancePriorities(): Single<List<AttendanceRequestPriorityEntity>> {
        return service.getAttendancePriorities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.map { priorities -> priorities.toDomainEntity() } }
    }

    override fun loadAttendanceRequests(date: String, userUuid: String, companyUuid: String, buildingUuid: String)
    : Single<List<OfficeRequestEntity>> {
        // The four strings are passed by position, so date, userUuid, companyUuid, buildingUuid
        // must keep the service's parameter order.
        return service.getAttendanceRequests(date, userUuid, companyUuid, buildingUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.map { officeRequestBody -> officeRequestBody.toDomainEntity() } }
    }
}
