/*
 * Converts spotlight categories between CategoryData and a Room row. On the way in, Gson writes
 * the card list into contentJson and order becomes sortOrder. On the way out,
 * HomeScreenCategoryDb.contentFromJson reads the cards back.
 */
package com.brilatix.app.data.homecontent.database.entities.homescreen

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.homecontent.database.entities.HomeScreenCategoryDb
import com.brilatix.app.data.homecontent.entities.CategoryData
import com.google.gson.Gson

/**
 * A cached spotlight category, with its cards as JSON.
 */
@Entity(tableName = "spotlight_categories")
data class SpotlightCategoryDataDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val buildingUuid: String?,
    val uuid: String?,
    val name: String?,
    val type: String?,
    val sortOrder: Int?,
    val contentJson: String?
) {
    fun toDataEntity() =
        CategoryData(uuid, name, type, sortOrder, buildingUuid, HomeScreenCategoryDb.contentFromJson(contentJson))

    companion object {
        // Leaves id at 0, so Room generates a new key on insert. A null card list stays a null
        // column, while an empty list is stored as "[]".
        fun from(category: CategoryData) = SpotlightCategoryDataDb(
            buildingUuid = category.buildingUuid, uuid = category.uuid, name = category.name, type = category.type,
            sortOrder = category.order, contentJson = category.content?.let { Gson().toJson(it) }
        )
    }
}
