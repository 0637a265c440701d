/*
 * Room row for a content item in table universal_content, keyed by its uuid, and turned back into
 * the server-shaped UniversalContent when read.
 */
package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.homecontent.entities.UniversalContent

@Entity(tableName = "universal_content")
data class UniversalContentDb(
    @PrimaryKey val uuid: String,
    val title: String?,
    val body: String?,
    val imageUrl: String?
) {
    fun toDataEntity() = UniversalContent(uuid, title, body, imageUrl)
}
