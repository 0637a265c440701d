package com.brilatix.app.data.homecontent.database.entities.homescreen

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local spotlight_categories cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "spotlight_categories")
data class SpotlightCategoryDataDb(
    @PrimaryKey val uuid: String
)
