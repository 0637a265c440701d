package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HomeScreenSpotlightContentDao {
    @Query("DELETE FROM spotlight_categories")
    fun clearDatabase()
}
