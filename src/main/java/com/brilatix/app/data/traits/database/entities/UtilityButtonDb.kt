package com.brilatix.app.data.traits.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local utility_buttons cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "utility_buttons")
data class UtilityButtonDb(
    @PrimaryKey val uuid: String
)
