/*
 * Room row holding one building's theme.
 */
package com.brilatix.app.data.theme.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.theme.entities.Theme

/**
 * buildingUuid is the primary key, so each building keeps a single theme and a later insert
 * replaces it.
 */
@Entity(tableName = "themes")
data class ThemeDb(
    @PrimaryKey val buildingUuid: String,
    val primaryColor: String?,
    val secondaryColor: String?,
    val listenerKey: String?,
    val logoUrl: String?,
    val backgroundUrl: String?,
    val templateName: String? = null
) {
    fun toDataEntity() = Theme(buildingUuid, primaryColor, secondaryColor, listenerKey, logoUrl, backgroundUrl, templateName)
}
