package com.brilatix.miniappsdk.data.api.entities

import com.brilatix.miniappsdk.entities.AttendanceRequestPriorityEntity
import com.brilatix.miniappsdk.entities.AttendanceRequestsMetadataEntity
import com.brilatix.miniappsdk.entities.AttendanceTermEntity
import com.brilatix.miniappsdk.entities.OfficeRequestEntity
import com.brilatix.miniappsdk.entities.PaymentEntity

/** An office attendance request as the proxy takes it; with a uuid it updates that request. */
data class OfficeCreateRequest(
    val uuid: String? = null,
    val userUuid: String?,
    val companyUuid: String?,
    val buildingUuid: String?,
    val date: String?,
    val priorityId: Int?,
    val comment: String?
)

data class OfficeRequest(
    val uuid: String?,
    val userUuid: String?,
    val companyUuid: String?,
    val buildingUuid: String?,
    val date: String?,
    val priorityId: Int?,
    val comment: String?,
    val status: String?
) {
    fun toDomainEntity() = OfficeRequestEntity(uuid, userUuid, date, priorityId, comment, status)
}

/** A request priority, or an approval status (the proxy gives both in this shape). */
data class AttendanceRequestPriority(val id: Int?, val name: String?) {
    fun toDomainEntity() = AttendanceRequestPriorityEntity(id, name)
}

/** The day's office use: places, requests made and approved. */
data class AttendanceRequestsMetadata(val date: String?, val capacity: Int?, val requested: Int?, val approved: Int?) {
    fun toDomainEntity() = AttendanceRequestsMetadataEntity(date, capacity, requested, approved)
}

data class AttendanceTerm(val id: String?, val type: String?, val title: String?, val description: String?) {
    fun toDomainEntity() = AttendanceTermEntity(id, type, title, description)
}

data class Payment(val id: Long?, val cardBrand: String?, val cardLastFour: String?, val isDefault: Boolean?) {
    fun toDomainEntity() = PaymentEntity(id, cardBrand, cardLastFour, isDefault == true)
}
