package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * The safety organization of a building: externalId is its id on the safety platform, config its
 * security phone numbers and hours (handed to the report-incident screen as an argument).
 */
data class Organization(
    val id: Long? = null,
    val uuid: String? = null,
    val name: String? = null,
    @Json(name = "external_id") val externalId: String? = null,
    val vertical: OrganizationVertical? = null,
    val config: OrganizationConfig? = null
) : Serializable

data class OrganizationConfig(
    val phone: String? = null,
    @Json(name = "on_call_emergency_phone") val onCallEmergencyPhone: String? = null,
    @Json(name = "hours_display") val hoursDisplay: String? = null
) : Serializable

/** Read and written by the checked-in OrganizationVerticalJsonAdapter (Moshi finds it by name). */
@JsonClass(generateAdapter = true)
data class OrganizationVertical(
    val id: Long? = null,
    val uuid: String? = null,
    val name: String? = null,
    val label: String? = null,
    val description: String? = null,
    val apiCode: String? = null,
    val verticalId: Int? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val deletedAt: String? = null
) : Serializable
