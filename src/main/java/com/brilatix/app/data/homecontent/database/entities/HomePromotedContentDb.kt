package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local home_promoted_content cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "home_promoted_content")
data class HomePromotedContentDb(
    @PrimaryKey val uuid: String
)
