/*
 * Caches the first home screen page per building as one row per category, with the cards held as
 * JSON inside the row. Rows are added with ids that Room generates and are read back ordered by
 * id, so the order is insertion order. A refresh needs deleteAllByBuilding first, because plain
 * inserts never replace rows.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.brilatix.app.data.homecontent.database.entities.HomeScreenCategoryDb
import com.brilatix.app.data.homecontent.entities.CategoryData
import com.brilatix.entities.homecontent.CategoryDataEntity

@Dao
abstract class HomeScreenContentDao {
    @Query("SELECT * FROM home_screen_content WHERE buildingUuid = :buildingUuid ORDER BY id")
    abstract fun getRows(buildingUuid: String): List<HomeScreenCategoryDb>

    @Insert
    abstract fun insertRows(rows: List<HomeScreenCategoryDb>)

    @Query("DELETE FROM home_screen_content WHERE buildingUuid = :buildingUuid")
    abstract fun deleteAllByBuilding(buildingUuid: String)

    open fun getContentForBuilding(buildingUuid: String): List<CategoryData> = getRows(buildingUuid).map { it.toDataEntity() }

    /**
     * Each category goes through HomeScreenCategoryDb.from, which turns its cards into JSON.
     */
    open fun insert(categories: List<CategoryData>) = insertRows(categories.map { HomeScreenCategoryDb.from(it) })

    /** Stores categories of the first home page, each under its own building, with their cards. */
    open fun insertCategory(categories: List<CategoryDataEntity>) =
        insert(categories.map { CategoryData(it.uuid, it.name, it.type, it.order, it.buildingUuid, it.contents) })
}
