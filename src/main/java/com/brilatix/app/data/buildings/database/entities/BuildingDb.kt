/*
 * Room row for a building. The secondary content is kept as JSON text and parsed with Gson each
 * time toDataEntity runs, so a null column gives a null SecondaryContentEntity.
 */
package com.brilatix.app.data.buildings.database.entities

import com.brilatix.core.entities.building.SecondaryContentEntity
import com.google.gson.Gson
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.buildings.entities.Building

@Entity(tableName = "buildings")
data class BuildingDb(
    @PrimaryKey val uuid: String,
    val name: String?,
    val address: String?,
    val backgroundUrl: String?,
    val isOfficeCapacityModuleEnabled: Boolean,
    val isPublic: Boolean,
    val secondaryContent: String? = null
) {
    /** The secondary content is kept as its JSON. */
    fun toDataEntity() = Building(
        uuid, name, address, backgroundUrl, isOfficeCapacityModuleEnabled,
        secondaryContent?.let { Gson().fromJson(it, SecondaryContentEntity::class.java) }
    )
}
