/*
 * Only empties the home_promoted_content table; it offers no reads or writes.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface HomePromotedContentDao {
    @Query("DELETE FROM home_promoted_content")
    fun clearDatabase()
}
