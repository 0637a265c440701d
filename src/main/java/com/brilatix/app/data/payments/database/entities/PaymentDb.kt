package com.brilatix.app.data.payments.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local payments cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "payments")
data class PaymentDb(
    @PrimaryKey val uuid: String
)
