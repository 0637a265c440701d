/*
 * Room cache of universal content: a lookup by uuid that gives null when nothing is stored, and an
 * insert that replaces a conflicting row.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.homecontent.database.entities.UniversalContentDb

@Dao
interface UniversalContentDao {
    @Query("SELECT * FROM universal_content WHERE uuid = :uuid")
    fun getContent(uuid: String): UniversalContentDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(content: UniversalContentDb): Long
}
