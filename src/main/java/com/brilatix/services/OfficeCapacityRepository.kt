package com.brilatix.services

import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.AttendanceAgreementEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.entities.officecapacity.ReservationDateStatusEntity
import com.brilatix.entities.officecapacity.SpacesCapacityLoadEntity
import io.reactivex.Single
import java.util.Date

interface OfficeCapacityRepository {
    /** The default building's reservation status on the day. */
    fun getReservationDateStatus(date: Date): Single<ReservationDateStatusEntity>

    /** The default building's office places on the day. */
    fun getSpacesCapacityLoad(date: Date): Single<SpacesCapacityLoadEntity>

    val attendanceAgreement: Single<AttendanceAgreementEntity>

    fun getPolicies(isAttendanceEnabled: Boolean): Single<List<OfficeAgreementPolicyEntity>>

    fun getOfficePriorities(): Single<List<OfficePriorityEntity>>

    fun getOfficeAgreements(companyUuid: String): Single<List<OfficeAgreementPolicyEntity>>

    fun addOfficeRequest(body: AddOfficeRequestBodyEntity): Single<OfficeRequestEntity>
}
