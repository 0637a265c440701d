/*
 * Stores at most one promoted article per building, because PromotedArticleDb is keyed by building
 * uuid, so an insert replaces the building's previous article. Rows can be read or deleted for one
 * building, or all cleared at once.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.homecontent.database.entities.PromotedArticleDb

@Dao
interface PromotedArticlesDao {
    @Query("SELECT * FROM promoted_articles WHERE buildingUuid = :buildingUuid")
    fun getPromotedArticle(buildingUuid: String): PromotedArticleDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(article: PromotedArticleDb): Long

    @Query("DELETE FROM promoted_articles WHERE buildingUuid = :buildingUuid")
    fun deletePromotedArticle(buildingUuid: String)

    @Query("DELETE FROM promoted_articles")
    fun clearPromotedArticles()
}
