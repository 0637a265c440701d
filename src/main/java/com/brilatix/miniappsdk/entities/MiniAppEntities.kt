/*
 * Plain holders for the mini-app's office requests, request priorities, a day's capacity and
 * counts, attendance policy terms and saved payment cards; every field is nullable except
 * PaymentEntity.isDefault.
 */
package com.brilatix.miniappsdk.entities

data class OfficeRequestEntity(
    val uuid: String?,
    val userUuid: String?,
    val date: String?,
    val priorityId: Int?,
    val comment: String?,
    val status: String?
)

data class AttendanceRequestPriorityEntity(val id: Int?, val name: String?)

data class AttendanceRequestsMetadataEntity(val date: String?, val capacity: Int?, val requested: Int?, val approved: Int?)

data class AttendanceTermEntity(val id: String?, val type: String?, val title: String?, val description: String?)

data class PaymentEntity(val id: Long?, val cardBrand: String?, val cardLastFour: String?, val isDefault: Boolean)
