/*
 * Domain vendor types built by the mappers on the vendor wire types. ProviderAuthUrlRequestEntity
 * goes the other way: toDataEntity copies vendorId and successAuthUrl into the request body. Only
 * VendorEntity and UIMetadataEntity are Serializable.
 */
package com.brilatix.orderahead.entities.vendor

import com.brilatix.orderahead.data.entities.vendor.ProviderAuthUrlRequest
import com.brilatix.orderahead.entities.category.DisplayInfoEntity
import java.io.Serializable

data class VendorEntity(
    val companyUuid: String?,
    val companyId: String?,
    val menuIds: List<String>?,
    val displayInfo: DisplayInfoEntity?,
    val currency: String?
) : Serializable

data class UIMetadataEntity(val helixAuthLink: String?, val successAuthUrl: String?) : Serializable

data class UIMetadataResponseEntity(val uiMetadata: UIMetadataEntity?)

data class ProviderAuthUrlEntity(val url: String?)

data class ProviderAuthUrlRequestEntity(val vendorId: String?, val successAuthUrl: String?) {
    fun toDataEntity() = ProviderAuthUrlRequest(vendorId, successAuthUrl)
}
