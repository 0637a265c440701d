/*
 * Room access to the company cache: a lookup by uuid that gives null when absent, an insert that
 * replaces any row with the same uuid, and a call that clears the table.
 */
package com.brilatix.app.data.companies.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.companies.database.entities.CompanyDb

@Dao
interface CompanyDao {
    @Query("SELECT * FROM companies WHERE uuid = :uuid")
    fun getCompany(uuid: String): CompanyDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCompany(company: CompanyDb): Long

    @Query("DELETE FROM companies")
    fun clearCompanies()
}
