/*
 * Caches home categories and their cards per building in two Room tables, and each row carries an
 * idx that fixes its display order. An insert looks up a row's existing idx by uuid and reuses it,
 * so a refreshed item keeps its place. An item not seen before gets the largest idx so far plus
 * one. Reads filter by building, categories also by type, and return rows sorted by idx.
 * clearDatabase wipes both tables in one transaction.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.brilatix.app.data.homecontent.database.entities.HomeCategoryContentDb
import com.brilatix.app.data.homecontent.database.entities.HomeCategoryDb
import com.brilatix.app.data.homecontent.entities.CategoryData
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity

/**
 * The home categories of each building and their cards, kept in the order they were first seen.
 */
@Dao
abstract class HomeContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCategoryRows(rows: List<HomeCategoryDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertContentRows(rows: List<HomeCategoryContentDb>)

    /**
     * A null limit becomes -1 through COALESCE, which SQLite treats as no limit; a limit of 3
     * gives the first three rows by idx. A null entry in types never matches, because SQL IN does
     * not match NULL.
     */
    @Query("SELECT * FROM home_categories WHERE buildingUuid = :buildingUuid AND type IN (:types) ORDER BY idx LIMIT COALESCE(:limit, -1)")
    abstract fun findCategoryRows(buildingUuid: String, types: List<String?>, limit: Int?): List<HomeCategoryDb>

    @Query("SELECT * FROM home_category_content WHERE buildingUuid = :buildingUuid AND categoryUuid = :categoryUuid ORDER BY idx")
    abstract fun findContentRows(buildingUuid: String, categoryUuid: String): List<HomeCategoryContentDb>

    /**
     * The index is looked up by uuid alone across all buildings, so a uuid shared by two buildings
     * reuses the first index found.
     */
    @Query("SELECT idx FROM home_categories WHERE uuid = :categoryUuid LIMIT 1")
    abstract fun getIndexOfCategory(categoryUuid: String): Long?

    @Query("SELECT idx FROM home_category_content WHERE uuid = :contentUuid LIMIT 1")
    abstract fun getIndexOfContent(contentUuid: String): Long?

    @Query("SELECT MAX(idx) FROM home_categories WHERE buildingUuid = :buildingUuid")
    abstract fun getIndexOfLastCategory(buildingUuid: String): Long?

    @Query("SELECT MAX(idx) FROM home_category_content WHERE categoryUuid = :categoryUuid")
    abstract fun getIndexOfLastContent(categoryUuid: String): Long?

    @Query("DELETE FROM home_categories")
    abstract fun clearCategories()

    @Query("DELETE FROM home_category_content")
    abstract fun clearContent()

    /**
     * Both deletes commit together or not at all.
     */
    @Transaction
    open fun clearDatabase() {
        clearCategories()
        clearContent()
    }

    /**
     * The mapped entities carry no cards; cards are read separately with
     * findAllContentForCategory.
     */
    open fun findAllCategoriesOfType(buildingUuid: String, types: List<String?>, limit: Int?): List<CategoryDataEntity> =
        findCategoryRows(buildingUuid, types, limit).map { it.toEntity() }

    open fun findAllContentForCategory(buildingUuid: String, categoryUuid: String): List<CategoryInfoEntity> =
        findContentRows(buildingUuid, categoryUuid).map { it.toEntity() }

    /**
     * Stores a building's categories of one type.
     */
    @Transaction
    open fun insertCategory(buildingUuid: String, type: String?, categories: List<CategoryData>) {
        // Categories without a uuid are skipped, because uuid is part of the primary key. The rest
        // are stored one by one inside this transaction.
        categories.filter { it.uuid != null }.forEach { storeCategory(buildingUuid, it.toEntity(), type) }
    }

    /**
     * A category keeps its place; a new one goes last.
     */
    private fun storeCategory(buildingUuid: String, category: CategoryDataEntity, type: String?) {
        // Example: if the building's categories sit at idx 1 to 4, a new category gets idx 5. A
        // known category keeps its own idx, and a building with no categories starts at 1.
        val idx = getIndexOfCategory(category.uuid!!) ?: ((getIndexOfLastCategory(buildingUuid) ?: 0L) + 1)
        // The category's own type wins, and the type argument fills in only when it is null.
        // REPLACE overwrites the name and sort order, while the reused idx keeps the row in place.
        insertCategoryRows(listOf(HomeCategoryDb(buildingUuid, category.uuid, category.name, category.type ?: type, category.order, idx)))
    }

    /**
     * Stores a category's cards; a card keeps its place, a new one goes last.
     */
    @Transaction
    open fun insertContent(buildingUuid: String, categoryUuid: String, cards: List<CategoryInfoEntity>) {
        // Cards without a uuid are skipped. The maximum index is read again for each card after
        // the previous insert, so new cards in one call get consecutive indexes, such as 7, 8 and
        // 9 after a maximum of 6.
        cards.filter { it.uuid != null }.forEach { card ->
            val idx = getIndexOfContent(card.uuid!!) ?: ((getIndexOfLastContent(categoryUuid) ?: 0L) + 1)
            insertContentRows(listOf(HomeCategoryContentDb(buildingUuid, categoryUuid, card.uuid, card.title, card.imageUrl, card.type, card.url, idx)))
        }
    }
}
