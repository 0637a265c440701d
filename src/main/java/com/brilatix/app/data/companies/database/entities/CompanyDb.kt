/*
 * Room row of the companies table keyed by uuid. It is built from the server's Company through a
 * secondary constructor that Room ignores, and converts back to the domain entity.
 */
package com.brilatix.app.data.companies.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.brilatix.app.data.companies.entities.Company
import com.brilatix.entities.company.CompanyEntity

@Entity(tableName = "companies")
data class CompanyDb(
    @PrimaryKey val uuid: String,
    val name: String
) {
    /** The company as the server sent it. */
    @Ignore
    constructor(company: Company) : this(company.uuid, company.name)

    fun toDomainEntity() = CompanyEntity(uuid, name)
}
