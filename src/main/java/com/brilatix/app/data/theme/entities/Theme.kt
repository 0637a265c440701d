/*
 * Data-layer theme that converts to the domain entity or to its database row.
 */
package com.brilatix.app.data.theme.entities

import com.brilatix.app.data.theme.database.entities.ThemeDb
import com.brilatix.entities.theme.ThemeEntity

/**
 * A building's look as the server sends it.
 */
data class Theme(
    val buildingUuid: String,
    val primaryColor: String?,
    val secondaryColor: String?,
    val listenerKey: String?,
    val logoUrl: String?,
    val backgroundUrl: String?,
    val templateName: String? = null
) {
    /**
     * templateName is passed by name, so it binds to ThemeEntity's parameter of that name whatever
     * its position.
     */
    fun toDomainEntity() = ThemeEntity(buildingUuid, primaryColor, secondaryColor, listenerKey, logoUrl, backgroundUrl, templateName = templateName)

    /**
     * Copies the fields by position, in ThemeDb's constructor order.
     */
    fun toDatabaseEntity() = ThemeDb(buildingUuid, primaryColor, secondaryColor, listenerKey, logoUrl, backgroundUrl, templateName)
}
