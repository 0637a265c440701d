package com.brilatix.app.data.preferences.entities

import com.brilatix.app.data.preferences.database.entities.PreferencesDb

/** One of the user's on/off preferences as the server gives it. */
data class Preferences(val id: Long, val title: String?, val description: String?, val isEnabled: Boolean?) {
    fun toDatabaseEntity() = PreferencesDb(id, title, description, isEnabled)
}
