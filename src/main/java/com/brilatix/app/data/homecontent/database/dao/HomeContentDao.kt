package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HomeContentDao {
    @Query("DELETE FROM home_categories")
    fun clearDatabase()
}
