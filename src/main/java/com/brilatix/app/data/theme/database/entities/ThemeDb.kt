package com.brilatix.app.data.theme.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local themes cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "themes")
data class ThemeDb(
    @PrimaryKey val uuid: String
)
