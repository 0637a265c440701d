package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity

import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * A card of a home category, at [idx] in the category's list.
 */
@Entity(tableName = "home_category_content", primaryKeys = ["buildingUuid", "categoryUuid", "uuid"])
data class HomeCategoryContentDb(
    val buildingUuid: String,
    val categoryUuid: String,
    val uuid: String,
    val title: String?,
    val imageUrl: String?,
    val type: String?,
    val url: String?,
    val idx: Long
) {
    fun toEntity() = CategoryInfoEntity(uuid, title, imageUrl, type, url)
}
