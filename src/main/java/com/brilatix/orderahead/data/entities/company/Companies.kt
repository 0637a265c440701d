/*
 * Moshi models of a paged vendor list and their mapping to domain entities: the answer holds the
 * companies and a paging object with a next value.
 */
package com.brilatix.orderahead.data.entities.company

import com.brilatix.orderahead.entities.company.CompaniesEntity
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.entities.company.PagingEntity
import com.squareup.moshi.Json

/**
 * The order types the vendor lists are asked for.
 */
enum class CompanyType(val typeName: String) {
    PICK_UP("pick_up"),
    DELIVERY("delivery"),
    IN_PERSON("in_person")
}

data class Company(
    @Json(name = "uuid") val uuid: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "tagline") val tagline: String?,
    @Json(name = "logo_url") val logoUrl: String?,
    @Json(name = "ordering_enabled") val isOrderingEnabled: Boolean?
) {
    fun toDomainEntity() = CompanyEntity(uuid, name, tagline, logoUrl, isOrderingEnabled)
}

data class Paging(@Json(name = "next") val next: String?)

data class CompaniesResponse(@Json(name = "data") val data: List<Company>?, @Json(name = "paging") val paging: Paging?) {
    /**
     * A missing data list stays null here, unlike the address list, and a missing paging object
     * gives a null PagingEntity rather than one with a null next.
     */
    fun toDomainEntity() = CompaniesEntity(data?.map { it.toDomainEntity() }, paging?.let { PagingEntity(it.next) })
}
