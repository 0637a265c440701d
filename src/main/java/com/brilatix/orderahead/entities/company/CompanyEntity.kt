package com.brilatix.orderahead.entities.company

import java.io.Serializable

data class CompanyEntity(
    val uuid: String?,
    val name: String?,
    val tagline: String?,
    val logoUrl: String?,
    val isOrderingEnabled: Boolean?
) : Serializable

data class PagingEntity(val next: String?) : Serializable

data class CompaniesEntity(val companies: List<CompanyEntity>?, val paging: PagingEntity?) : Serializable
