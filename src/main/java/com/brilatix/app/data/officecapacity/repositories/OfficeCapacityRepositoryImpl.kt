package com.brilatix.app.data.officecapacity.repositories

import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.OfficeCapacityRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Office capacity and attendance over REST, for the default building; days go out as yyyy-MM-dd. Subscribed on the
 * IO scheduler, delivered on the main thread.
 */
class OfficeCapacityRepositoryImpl @Inject constructor(
    private val service: OfficeCapacityApiService,
    private val buildingsPublicRepository: BuildingsPublicRepository
) : OfficeCapacityRepository {

    override fun getReservationDateStatus(date: Date) = buildingsPublicRepository.getDefaultBuilding()
        .flatMap { service.getReservationDateStatus(it.uuid, date.day()) }
        .onMain()

    override fun getSpacesCapacityLoad(date: Date) = buildingsPublicRepository.getDefaultBuilding()
        .flatMap { service.getSpacesCapacityLoad(it.uuid, date.day()) }
        .onMain()

    override val attendanceAgreement
        get() = service.getAttendanceAgreement().onMain()

    override fun getPolicies(isAttendanceEnabled: Boolean) = service.getPolicies(isAttendanceEnabled).onMain()

    override fun getOfficePriorities() = service.getOfficePriorities().onMain()

    override fun getOfficeAgreements(companyUuid: String) = service.getOfficeAgreements(companyUuid).onMain()

    override fun addOfficeRequest(body: AddOfficeRequestBodyEntity) = service.addOfficeRequest(body).onMain()

    private fun Date.day(): String = SimpleDateFormat(DAY_FORMAT, Locale.US).format(this)

    private fun <T> Single<T>.onMain(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val DAY_FORMAT = "yyyy-MM-dd"
    }
}
