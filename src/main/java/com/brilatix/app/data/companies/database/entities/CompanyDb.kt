package com.brilatix.app.data.companies.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local companies cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "companies")
data class CompanyDb(
    @PrimaryKey val uuid: String
)
