package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PromotedArticlesDao {
    @Query("DELETE FROM promoted_articles")
    fun clearPromotedArticles()
}
