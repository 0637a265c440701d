package com.brilatix.app.data.companies.database.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface CompanyDao {
    @Query("DELETE FROM companies")
    fun clearCompanies()
}
