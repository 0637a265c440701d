/*
 * Room entity for the enterprise table, keyed by enterpriseId.
 */
package com.dorralio.nxtenterprise.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "enterprise")
data class Enterprise (
  @PrimaryKey val enterpriseId: String,
  val enterpriseName: String
)
