package com.brilatix.app.data.preferences.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brilatix.app.data.preferences.entities.Preferences

/**
 * A row of the local preferences cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "preferences")
data class PreferencesDb(
    @PrimaryKey val id: Long,
    val title: String?,
    val description: String?,
    val isEnabled: Boolean?
) {
    fun toDataEntity() = Preferences(id, title, description, isEnabled)
}
