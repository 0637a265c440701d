package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the local promoted_articles cache; cleared with the rest of the user's data at sign-out.
 */
@Entity(tableName = "promoted_articles")
data class PromotedArticleDb(
    @PrimaryKey val uuid: String
)
