package com.brilatix.app.data.payments.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PaymentCardDao {
    @Query("DELETE FROM payment_cards")
    fun clearPaymentCardsDatabase()
}
