/*
 * Room access to locally stored payments: upsert one payment or delete them all.
 */
package com.brilatix.app.data.payments.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.payments.database.entities.PaymentDb

@Dao
interface PaymentDao {
    /**
     * A payment whose uuid already exists replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPayment(payment: PaymentDb)

    @Query("DELETE FROM payments")
    fun clearPaymentsDatabase()
}
