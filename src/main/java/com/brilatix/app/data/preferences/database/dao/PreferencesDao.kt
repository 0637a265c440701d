package com.brilatix.app.data.preferences.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PreferencesDao {
    @Query("DELETE FROM preferences")
    fun clearPreferenceDatabase()
}
