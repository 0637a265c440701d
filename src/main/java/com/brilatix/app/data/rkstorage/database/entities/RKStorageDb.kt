package com.brilatix.app.data.rkstorage.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local rk_storage cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "rk_storage")
data class RKStorageDb(
    @PrimaryKey val uuid: String
)
