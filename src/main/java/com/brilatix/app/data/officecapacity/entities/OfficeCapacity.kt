/*
 * Server shapes for office capacity. Each is converted one to one into its domain entity, with
 * every field nullable and passed through unchanged.
 */
package com.brilatix.app.data.officecapacity.entities

import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeApprovalStatusEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity

/** The office-capacity answers of the app's server, each with its domain entity. */
data class OfficeAgreement(val uuid: String?, val type: String?, val title: String?, val description: String?, val isRequired: Boolean?) {
    fun toDomainEntity() = OfficeAgreementEntity(uuid, type, title, description, isRequired)
}

/**
 * The status id is text, while the priority id below is a number; OfficeRequest likewise keeps
 * status as text and the priority as the number priorityId.
 */
data class OfficeApprovalStatus(val id: String?, val name: String?) {
    fun toDomainEntity() = OfficeApprovalStatusEntity(id, name)
}

data class OfficePriority(val id: Int?, val name: String?) {
    fun toDomainEntity() = OfficePriorityEntity(id, name)
}

data class OfficeMetadata(val date: String?, val capacity: Int?, val requested: Int?, val approved: Int?) {
    fun toDomainEntity() = OfficeMetadataEntity(date, capacity, requested, approved)
}

data class OfficeRequest(
    val uuid: String?,
    val date: String?,
    val endDate: String?,
    val count: Int?,
    val status: String?,
    val priorityId: Int?,
    val comment: String?
) {
    /**
     * Field order matches the domain constructor: uuid, date, endDate, count, status, priorityId,
     * comment.
     */
    fun toDomainEntity() = OfficeRequestEntity(uuid, date, endDate, count, status, priorityId, comment)
}
