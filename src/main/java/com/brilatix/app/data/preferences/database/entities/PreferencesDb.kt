package com.brilatix.app.data.preferences.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local preferences cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "preferences")
data class PreferencesDb(
    @PrimaryKey val uuid: String
)
