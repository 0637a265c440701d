package com.brilatix.orderahead.utils.extensions

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.orderahead.entities.address.AddressEntity

/**
 * A building as a delivery address: its name and street address.
 */
fun BuildingEntity.toAddressEntity() = AddressEntity(name, address)
