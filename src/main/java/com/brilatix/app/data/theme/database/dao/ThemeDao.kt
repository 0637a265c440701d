package com.brilatix.app.data.theme.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ThemeDao {
    @Query("DELETE FROM themes")
    fun clearThemeDatabase()
}
