package com.brilatix.app.data.companies.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.entities.company.CompanyEntity

@Entity(tableName = "companies")
data class CompanyDb(
    @PrimaryKey val uuid: String,
    val name: String
) {
    fun toDomainEntity() = CompanyEntity(uuid, name)
}
