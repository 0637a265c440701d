/*
 * Serializable domain address. toDataEntity copies its four fields, in order, into the wire
 * Address, with city and countryCode null unless given.
 */
package com.brilatix.orderahead.entities.address

import com.brilatix.orderahead.data.entities.address.Address
import java.io.Serializable

data class AddressEntity(val name: String?, val street: String?, val city: String? = null, val countryCode: String? = null) : Serializable {
    fun toDataEntity() = Address(name, street, city, countryCode)
}
