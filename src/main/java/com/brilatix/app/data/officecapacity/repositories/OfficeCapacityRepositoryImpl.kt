package com.brilatix.app.data.officecapacity.repositories

import com.brilatix.app.data.officecapacity.entities.OfficeRequest
import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService
import com.brilatix.app.di.info.UserUuidInfoProviderImplLambda
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeApprovalStatusEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.OfficeCapacityRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Office capacity and attendance over REST, for the default building; days go out as yyyy-MM-dd. The server's
 * answers are mapped to domain entities by the shared mappers of [UserUuidInfoProviderImplLambda]. Subscribed on the
 * IO scheduler, delivered on the main thread.
 */
@Suppress("UNCHECKED_CAST")
class OfficeCapacityRepositoryImpl @Inject constructor(
    private val service: OfficeCapacityApiService,
    private val buildingsPublicRepository: BuildingsPublicRepository
) : OfficeCapacityRepository {

    /**
     * Each call builds an RxJava chain from one service request. The date-based calls first look
     * up the default building and flatMap its uuid into the request. Every Single-returning call
     * ends with onMain, and a failure anywhere in it, including the default-building lookup,
     * reaches the subscriber as onError. getOfficeRequests differs: it goes through
     * NetworkBoundResource with a binder for the remote step and maps the resulting Resource
     * afterwards.
     */
    override fun getReservationDateStatus(date: Date) = buildingsPublicRepository.getDefaultBuilding()
        .flatMap { service.getReservationDateStatus(it.uuid, date.day()) }
        .onMain()

    /**
     * date goes out through day(), so only its calendar day in the device's time zone matters.
     */
    override fun getSpacesCapacityLoad(date: Date) = buildingsPublicRepository.getDefaultBuilding()
        .flatMap { service.getSpacesCapacityLoad(it.uuid, date.day()) }
        .onMain()

    /**
     * No mapping here: the service's result type is passed through as it is.
     */
    override fun getAttendanceAgreement() = service.getAttendanceAgreement().onMain()

    override fun getPolicies(isAttendanceEnabled: Boolean) = service.getPolicies(isAttendanceEnabled).onMain()

    /**
     * The cast checks only that a List came back. Element types are erased, so a wrong element
     * type only shows up where the items are used.
     */
    override fun getOfficePriorities(): Single<List<OfficePriorityEntity>> = service.getOfficePriorities()
        .map { UserUuidInfoProviderImplLambda.OFFICE_PRIORITIES.apply(it) as List<OfficePriorityEntity> }
        .onMain()

    override fun getOfficeApprovalStatuses(): Single<List<OfficeApprovalStatusEntity>> = service.getOfficeApprovalStatuses()
        .map { UserUuidInfoProviderImplLambda.OFFICE_APPROVAL_STATUSES.apply(it) as List<OfficeApprovalStatusEntity> }
        .onMain()

    /**
     * Unlike the other calls, this one is not moved to the IO and main schedulers here; threading
     * is left to the service and NetworkBoundResource.
     */
    override fun getOfficeRequests(request: GetOfficeRequestEntity): Observable<Resource<List<OfficeRequestEntity>>> =
        object : NetworkBoundResource<GetOfficeRequestEntity, List<OfficeRequest>>() {
            override fun getRemoteResourceBinder() = RemoteResourceBinder<GetOfficeRequestEntity, List<OfficeRequest>> {
                // The request's company, building, date and user go to the server as given, and
                // the binder turns the single answer into an Observable.
                service.getOfficeRequests(it.companyUuid, it.buildingUuid, it.date, it.userUuid)
                    .flatMapObservable { requests ->
                        UserUuidInfoProviderImplLambda.OFFICE_REQUESTS_BINDER.apply(requests) as Observable<List<OfficeRequest>>
                    }
            }
        }.fetchResource(request)
            .map { UserUuidInfoProviderImplLambda.OFFICE_REQUESTS_RESOURCE.apply(it) as Resource<List<OfficeRequestEntity>> }

    /**
     * request.date is sent as the request holds it, not through day().
     */
    override fun getOfficeRequestsMetadata(request: GetOfficeRequestEntity): Single<OfficeMetadataEntity> =
        service.getOfficeRequestsMetadata(request.companyUuid, request.buildingUuid, request.date)
            .map { UserUuidInfoProviderImplLambda.OFFICE_METADATA.apply(it) as OfficeMetadataEntity }
            .onMain()

    override fun getOfficeAgreements(companyUuid: String): Single<List<OfficeAgreementEntity>> =
        service.getOfficeAgreements(companyUuid)
            .map { UserUuidInfoProviderImplLambda.OFFICE_AGREEMENTS.apply(it) as List<OfficeAgreementEntity> }
            .onMain()

    override fun addOfficeRequest(body: AddOfficeRequestBodyEntity): Single<OfficeRequestEntity> = service.addOfficeRequest(body)
        .map { UserUuidInfoProviderImplLambda.OFFICE_REQUEST.apply(it) as OfficeRequestEntity }
        .onMain()

    /**
     * SimpleDateFormat keeps mutable state, so a new formatter is built for each call. It uses the
     * default time zone, so 23:30 UTC on the 1st formats as the 2nd on a device at UTC+2.
     */
    private fun Date.day(): String = SimpleDateFormat(DAY_FORMAT, Locale.US).format(this)

    /**
     * observeOn comes after the map steps above, so mapping runs on the IO thread and only
     * delivery moves to the main thread.
     */
    private fun <T> Single<T>.onMain(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val DAY_FORMAT = "yyyy-MM-dd"
    }
}
