/*
 * Room DAO for the buildings table. Public rows (isPublic = 1) hold the list that readResource
 * reads and saveResource replaces as one transaction. Other rows are left alone by that
 * replacement.
 */
package com.brilatix.app.data.buildings.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.buildings.entities.Building

@Dao
abstract class BuildingDao {
    /**
     * Returns null when no row has this uuid.
     */
    @Query("SELECT * FROM buildings WHERE uuid = :uuid")
    abstract fun getBuilding(uuid: String): BuildingDb?

    @Query("SELECT * FROM buildings")
    abstract fun getBuildings(): List<BuildingDb>

    @Query("SELECT * FROM buildings WHERE isPublic = 1")
    abstract fun readResource(): List<BuildingDb>

    @Query("SELECT * FROM buildings WHERE isPublic = :isPublic AND uuid = :uuid")
    abstract fun getSelectedBuilding(isPublic: Boolean, uuid: String?): BuildingDb

    /**
     * REPLACE overwrites any row with the same uuid, including a non-public one, which then takes
     * the inserted values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(buildings: List<BuildingDb>)

    /**
     * The server's list replaces the stored public buildings.
     */
    @Transaction
    open fun saveResource(buildings: List<Building>) {
        // Deleting first drops public buildings the new list no longer has; @Transaction commits
        // the delete and the insert together, so other readers never see an empty public list.
        clearPublicBuildings()
        insert(buildings.map { it.toDatabaseEntity() })
    }

    @Query("DELETE FROM buildings WHERE isPublic = 1")
    abstract fun clearPublicBuildings()

    /**
     * Clears secondary content on every row, public or not.
     */
    @Query("UPDATE buildings SET secondaryContent = NULL")
    abstract fun clearSecondaryContents()
}
