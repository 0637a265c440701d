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
data class OfficeAgreementPolicyEntity(
    val uuid: String?,
    val type: String?,
    val title: String? = null,
    val description: String?,
    val url: String? = null,
    val isRequired: Boolean? = null
) : Serializable

/** An agreement of a company's office attendance ("policy", "agreement", ...); a required one must be accepted. */
data class OfficeAgreementEntity(val uuid: String?, val type: String?, val title: String?, val description: String?, val isRequired: Boolean?)

data class OfficePriorityEntity(val id: Int?, val name: String?)

/** A state a request may be in ([OfficeRequestEntity.status] holds the id), with its label. */
data class OfficeApprovalStatusEntity(val id: String?, val name: String?)

/** The day's office use in a building: its places and how many requests are made and approved. */
data class OfficeMetadataEntity(val date: String?, val capacity: Int?, val requested: Int?, val approved: Int?)

data class OfficeRequestEntity(
    val uuid: String?,
    val date: String?,
    val endDate: String?,
    val count: Int?,
    val status: String?,
    val priorityId: Int? = null,
    val comment: String? = null
)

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
