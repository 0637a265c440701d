/*
 * Turns a resource of data-layer buildings into one of domain building entities through the
 * resource's own map.
 */
package com.brilatix.app.data.buildings.repositories

import com.brilatix.app.data.buildings.entities.Building
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity

fun Resource<List<Building>>.toResourceBuildingEntities(): Resource<List<BuildingEntity>> =
    map { buildings -> buildings.map { it.toDomainEntity() } }
