/*
 * Room access to the preferences cache: read every row, upsert a list, or delete them all.
 */
package com.brilatix.app.data.preferences.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.preferences.database.entities.PreferencesDb

@Dao
interface PreferencesDao {
    @Query("SELECT * FROM preferences")
    fun readResource(): List<PreferencesDb>

    /**
     * REPLACE overwrites a row with the same id, so inserting a preference again updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(preferences: List<PreferencesDb>)

    @Query("DELETE FROM preferences")
    fun clearPreferenceDatabase()
}
