package com.brilatix.app.data.payments.database.entities

import androidx.room.Embedded
import androidx.room.Entity

import com.brilatix.app.data.payments.entities.Payment

/**
 * A payment made on this device.
 */
@Entity(tableName = "payments", primaryKeys = ["uuid"])
data class PaymentDb(
    @Embedded val payment: Payment
)
