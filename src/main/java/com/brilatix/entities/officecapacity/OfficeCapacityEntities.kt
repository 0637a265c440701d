package com.brilatix.entities.officecapacity

import java.io.Serializable

/** Whether the building counts office places, and whether the user may ask to come in (attendance). */
data class OfficeReservationsMetaEntity(val isCapacityModuleEnabled: Boolean, val isAttendanceEnabled: Boolean)

/** The day's reservation status and the labels to show for it. */
data class ReservationDateStatusEntity(val status: String?, val labels: List<String>)

/** The day's office places and how many are taken. */
data class SpacesCapacityLoadEntity(val date: String?, val capacity: Int, val reserved: Int)

data class AttendanceAgreementEntity(val title: String?, val text: String?)

/** A rule or agreement of office attendance; those of type "policy" are shown on the capacity screen. */
data class OfficeAgreementPolicyEntity(val id: String?, val type: String?, val title: String?, val description: String?, val url: String?) : Serializable

data class OfficePriorityEntity(val id: Int?, val name: String?)

data class OfficeRequestEntity(val uuid: String?, val date: String?, val endDate: String?, val count: Int?, val status: String?)

data class AddOfficeRequestBodyEntity(
    val companyUuid: String?,
    val buildingUuid: String?,
    val date: String?,
    val endDate: String?,
    val comment: String?,
    val count: Int?,
    val purpose: String?,
    val emails: List<String>?
)

/** Asks for the user's office requests of a day (yyyy-MM-dd) in a building. */
data class GetOfficeRequestEntity(val companyUuid: String?, val buildingUuid: String?, val date: String?, val userUuid: String?)
