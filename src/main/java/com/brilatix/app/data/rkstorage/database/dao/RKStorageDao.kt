/*
 * Room access to rk_storage; the only operation is a full-table delete.
 */
package com.brilatix.app.data.rkstorage.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface RKStorageDao {
    @Query("DELETE FROM rk_storage")
    fun clearRKStorageDatabase()
}
