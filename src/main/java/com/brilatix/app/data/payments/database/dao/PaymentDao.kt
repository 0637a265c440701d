package com.brilatix.app.data.payments.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface PaymentDao {
    @Query("DELETE FROM payments")
    fun clearPaymentsDatabase()
}
