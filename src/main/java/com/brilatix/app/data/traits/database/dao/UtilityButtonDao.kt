/*
 * Room access to utility_buttons; the only operation is a full-table delete.
 */
package com.brilatix.app.data.traits.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface UtilityButtonDao {
    @Query("DELETE FROM utility_buttons")
    fun clearUtilityButtonsDatabase()
}
