/*
 * Room query that empties the wallet table in one statement.
 */
package com.brilatix.app.data.wallet.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface WalletDao {
    @Query("DELETE FROM wallet")
    fun clearWalletDatabase()
}
