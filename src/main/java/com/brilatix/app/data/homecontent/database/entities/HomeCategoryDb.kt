package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity

import com.brilatix.entities.homecontent.CategoryDataEntity

/**
 * A home category of a building, at [idx] in the building's list.
 */
@Entity(tableName = "home_categories", primaryKeys = ["buildingUuid", "uuid"])
data class HomeCategoryDb(
    val buildingUuid: String,
    val uuid: String,
    val name: String?,
    val type: String?,
    val sortOrder: Int?,
    val idx: Long
) {
    fun toEntity() = CategoryDataEntity(uuid, name, order = sortOrder, type = type, buildingUuid = buildingUuid)
}
