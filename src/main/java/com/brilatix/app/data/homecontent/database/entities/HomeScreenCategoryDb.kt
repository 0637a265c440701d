/*
 * Maps a cached home screen category to and from CategoryData, storing its card list in one Gson
 * JSON column. Room generates the id on insert, so from leaves it at 0.
 */
package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.homecontent.entities.CategoryData
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A category of the cached first home screen page, with its cards as JSON.
 */
@Entity(tableName = "home_screen_content")
data class HomeScreenCategoryDb(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val buildingUuid: String?,
    val uuid: String?,
    val name: String?,
    val type: String?,
    val sortOrder: Int?,
    val contentJson: String?
) {
    /**
     * A null JSON column gives null cards, not an empty list.
     */
    fun toDataEntity() = CategoryData(uuid, name, type, sortOrder, buildingUuid, contentFromJson(contentJson))

    companion object {
        fun from(category: CategoryData) = HomeScreenCategoryDb(
            buildingUuid = category.buildingUuid, uuid = category.uuid, name = category.name, type = category.type,
            sortOrder = category.order, contentJson = category.content?.let { Gson().toJson(it) }
        )

        // The TypeToken keeps the element type, so the JSON is read back as CategoryInfoEntity
        // objects instead of generic maps.
        fun contentFromJson(json: String?): List<CategoryInfoEntity>? =
            json?.let { Gson().fromJson(it, object : TypeToken<List<CategoryInfoEntity>>() {}.type) }
    }
}
