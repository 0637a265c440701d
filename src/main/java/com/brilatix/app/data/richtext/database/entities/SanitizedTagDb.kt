package com.brilatix.app.data.richtext.database.entities

import androidx.room.Entity

/**
 * The composite key lets the same tag uuid exist once for each building.
 */
@Entity(tableName = "sanitized_tags", primaryKeys = ["buildingUuid", "uuid"])
data class SanitizedTagDb(
    val buildingUuid: String,
    val uuid: String,
    val tag: String
)
