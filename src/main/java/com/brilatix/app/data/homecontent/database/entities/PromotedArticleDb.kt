/*
 * Room row of a building's promoted article, keyed by building uuid so each building holds one. On
 * read it becomes a CategoryInfo card that also carries the description.
 */
package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.homecontent.entities.CategoryInfo

/**
 * The promoted article of a building.
 */
@Entity(tableName = "promoted_articles")
data class PromotedArticleDb(
    @PrimaryKey val buildingUuid: String,
    val uuid: String?,
    val title: String?,
    val imageUrl: String?,
    val type: String?,
    val url: String?,
    val description: String?
) {
    fun toDataEntity() = CategoryInfo(uuid, title, imageUrl, type, url, description)
}
