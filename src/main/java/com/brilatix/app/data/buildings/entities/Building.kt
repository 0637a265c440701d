/*
 * Holds a building as parsed from the server and converts it either to the domain entity or to a
 * database row.
 */
package com.brilatix.app.data.buildings.entities

import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.building.SecondaryContentEntity
import com.google.gson.Gson

data class Building(
    val uuid: String,
    val name: String?,
    val address: String?,
    val backgroundUrl: String?,
    val isOfficeCapacityModuleEnabled: Boolean = false,
    val secondaryContent: SecondaryContentEntity? = null
) {
    fun toDomainEntity() = BuildingEntity(uuid, name, address, backgroundUrl, isOfficeCapacityModuleEnabled, secondaryContent)

    /**
     * isPublic defaults to true. The secondary content is stored as Gson JSON, or as null when
     * there is none.
     */
    fun toDatabaseEntity(isPublic: Boolean = true) =
        BuildingDb(uuid, name, address, backgroundUrl, isOfficeCapacityModuleEnabled, isPublic, secondaryContent?.let { Gson().toJson(it) })
}
