/*
 * Room DAO storing and looking up enterprise rows by id.
 */
package com.dorralio.nxtenterprise.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EnterpriseDao {

  /**
   * An existing row with the same enterpriseId is replaced.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertEnterprise(enterprise: Enterprise)

  /**
   * Returns null when no row matches.
   */
  @Query("SELECT * FROM enterprise WHERE enterpriseId = :enterpriseId")
  fun getEnterprise(enterpriseId: String): Enterprise?

}
