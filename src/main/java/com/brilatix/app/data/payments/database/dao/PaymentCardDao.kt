/*
 * Room access to the cached payment cards: read all rows, upsert a list, or wipe the table.
 */
package com.brilatix.app.data.payments.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.payments.database.entities.PaymentCardDb

@Dao
interface PaymentCardDao {
    @Query("SELECT * FROM payment_cards")
    fun readResource(): List<PaymentCardDb>

    /**
     * A row with an existing id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(cards: List<PaymentCardDb>)

    @Query("DELETE FROM payment_cards")
    fun clearPaymentCardsDatabase()
}
