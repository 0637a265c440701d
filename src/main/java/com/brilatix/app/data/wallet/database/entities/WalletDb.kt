package com.brilatix.app.data.wallet.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local wallet cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "wallet")
data class WalletDb(
    @PrimaryKey val uuid: String
)
