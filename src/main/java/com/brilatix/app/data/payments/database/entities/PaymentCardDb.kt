package com.brilatix.app.data.payments.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local payment card cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "payment_cards")
data class PaymentCardDb(
    @PrimaryKey val uuid: String
)
