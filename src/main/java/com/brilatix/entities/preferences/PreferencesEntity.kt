package com.brilatix.entities.preferences

/**
 * One on/off preference row: its id (handed back when toggled), texts and state.
 */
data class PreferencesEntity(
    val id: Long,
    val title: String?,
    val description: String?,
    val isEnabled: Boolean
)
