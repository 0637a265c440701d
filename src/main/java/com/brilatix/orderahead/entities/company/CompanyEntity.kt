package com.brilatix.orderahead.entities.company

import java.io.Serializable

data class CompanyEntity(
    val uuid: String?,
    val name: String?,
    val tagline: String?,
    val logoUrl: String?,
    val isOrderingEnabled: Boolean?
) : Serializable {
    /** The company's link in the app, and the same link with campaign parameters. */
    var deeplink: String? = null
    var deeplinkWithUtmParams: String? = null

    /**
     * The company record as the content API lists it, by position (57 fields): the link is the 20th and the link
     * with campaign parameters the 22nd; the fields this entity keeps are not among them.
     */
    constructor(vararg fields: Any?) : this(null, null, null, null, null) {
        deeplink = fields.getOrNull(19) as String?
        deeplinkWithUtmParams = fields.getOrNull(21) as String?
    }
}

data class PagingEntity(val next: String?) : Serializable

data class CompaniesEntity(val companies: List<CompanyEntity>?, val paging: PagingEntity?) : Serializable
