/*
 * Room access to sanitized tags stored per building: read, insert, delete, or replace a building's
 * whole set in one transaction.
 */
package com.brilatix.app.data.richtext.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.brilatix.app.data.richtext.database.entities.SanitizedTagDb

@Dao
abstract class SanitizedTagDao {
    @Query("SELECT * FROM sanitized_tags WHERE buildingUuid = :buildingUuid")
    abstract fun getTags(buildingUuid: String): List<SanitizedTagDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(tags: List<SanitizedTagDb>)

    @Query("DELETE FROM sanitized_tags WHERE buildingUuid = :buildingUuid")
    abstract fun deleteTags(buildingUuid: String)

    /**
     * The building's tags become exactly [tags].
     */
    @Transaction
    open fun replaceTags(buildingUuid: String, tags: List<SanitizedTagDb>) {
        // The delete runs first so that tags absent from the new list disappear, and @Transaction
        // keeps readers from seeing the building empty in between. Each tag should carry this
        // buildingUuid, because insert does not check it.
        deleteTags(buildingUuid)
        insert(tags)
    }
}
