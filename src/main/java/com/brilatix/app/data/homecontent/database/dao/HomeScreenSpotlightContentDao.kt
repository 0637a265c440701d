/*
 * Caches spotlight categories per building and reads them back ordered by id. Without a
 * deleteAllByBuilding first, new rows are added to the old ones, because plain inserts never
 * replace rows. clearDatabase empties the table for every building at once.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.brilatix.app.data.homecontent.database.entities.homescreen.SpotlightCategoryDataDb
import com.brilatix.app.data.homecontent.entities.CategoryData

@Dao
abstract class HomeScreenSpotlightContentDao {
    @Query("SELECT * FROM spotlight_categories WHERE buildingUuid = :buildingUuid ORDER BY id")
    abstract fun getRows(buildingUuid: String): List<SpotlightCategoryDataDb>

    @Insert
    abstract fun insertRows(rows: List<SpotlightCategoryDataDb>)

    @Query("DELETE FROM spotlight_categories WHERE buildingUuid = :buildingUuid")
    abstract fun deleteAllByBuilding(buildingUuid: String)

    @Query("DELETE FROM spotlight_categories")
    abstract fun clearDatabase()

    open fun getContentForBuilding(buildingUuid: String): List<CategoryData> = getRows(buildingUuid).map { it.toDataEntity() }

    /**
     * The conversion of each category to a row is left to SpotlightCategoryDataDb.from.
     */
    open fun insert(categories: List<CategoryData>) = insertRows(categories.map { SpotlightCategoryDataDb.from(it) })
}
