package com.brilatix.app.data.buildings.entities

import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.core.entities.building.BuildingEntity

data class Building(
    val uuid: String,
    val name: String?,
    val address: String?,
    val backgroundUrl: String?,
    val isOfficeCapacityModuleEnabled: Boolean = false
) {
    fun toDomainEntity() = BuildingEntity(uuid, name, address, backgroundUrl, isOfficeCapacityModuleEnabled)

    fun toDatabaseEntity(isPublic: Boolean = true) =
        BuildingDb(uuid, name, address, backgroundUrl, isOfficeCapacityModuleEnabled, isPublic)
}
