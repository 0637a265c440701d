/*
 * Room access to cached building themes: read one, upsert one, or clear them all.
 */
package com.brilatix.app.data.theme.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.theme.database.entities.ThemeDb

@Dao
interface ThemeDao {
    /**
     * Returns null when the building has no row; buildingUuid is the key, so there is at most one
     * row.
     */
    @Query("SELECT * FROM themes WHERE buildingUuid = :buildingUuid")
    fun getTheme(buildingUuid: String): ThemeDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(theme: ThemeDb): Long

    @Query("DELETE FROM themes")
    fun clearThemeDatabase()
}
