/*
 * Moshi wire types for vendors, their UI metadata, and the provider auth-URL request and reply.
 * Each response maps itself to the matching domain entity by unwrapping its data envelope.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.brilatix.orderahead.data.entities.category.DisplayInfo
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataResponseEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.squareup.moshi.Json

data class Vendor(
    @Json(name = "company_uuid") val companyUuid: String?,
    @Json(name = "company_id") val companyId: String?,
    @Json(name = "menu_ids") val menuIds: List<String>?,
    @Json(name = "display_info") val displayInfo: DisplayInfo?,
    @Json(name = "currency") val currency: String?
) {
    /**
     * displayInfo goes through the category package's DisplayInfo mapper, so a vendor's display
     * info becomes a DisplayInfoEntity.
     */
    fun toDomainEntity() = VendorEntity(companyUuid, companyId, menuIds, displayInfo?.toDomainEntity(), currency)
}

/**
 * Unlike the other envelopes here, data is non-null, so toVendorEntity reads it without a null
 * check.
 */
data class VendorResponse(@Json(name = "data") val data: Vendor) {
    fun toVendorEntity(): VendorEntity = data.toDomainEntity()
}

data class UIMetadata(
    @Json(name = "helix_auth_link") val helixAuthLink: String?,
    @Json(name = "success_auth_url") val successAuthUrl: String?
)

data class UIMetadataResponse(@Json(name = "data") val data: UIMetadata?) {
    /**
     * A null data gives UIMetadataResponseEntity(null), not an entity of null fields.
     */
    fun toUIMetadataResponseEntity() =
        UIMetadataResponseEntity(data?.let { UIMetadataEntity(it.helixAuthLink, it.successAuthUrl) })
}

data class ProviderAuthUrlRequest(
    @Json(name = "vendor_id") val vendorId: String?,
    @Json(name = "success_auth_url") val successAuthUrl: String?
)

data class ProviderAuthUrlResponse(@Json(name = "data") val data: ProviderAuthUrl?) {
    /**
     * A null data gives ProviderAuthUrlEntity(null).
     */
    fun toProviderAuthUrlResponseEntity() = ProviderAuthUrlEntity(data?.url)
}

data class ProviderAuthUrl(@Json(name = "url") val url: String?)
