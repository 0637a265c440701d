/*
 * Moshi models of an address list answer; toAddressEntityList maps each address to an
 * AddressEntity and turns a missing data list into an empty list.
 */
package com.brilatix.orderahead.data.entities.address

import com.brilatix.orderahead.entities.address.AddressEntity
import com.squareup.moshi.Json

data class Address(
    @Json(name = "name") val name: String?,
    @Json(name = "street") val street: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "country_code") val countryCode: String?
)

data class AddressesResponse(@Json(name = "data") val data: List<Address>?) {
    fun toAddressEntityList() = data.orEmpty().map { AddressEntity(it.name, it.street, it.city, it.countryCode) }
}
