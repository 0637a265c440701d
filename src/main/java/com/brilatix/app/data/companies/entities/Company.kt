package com.brilatix.app.data.companies.entities

import com.brilatix.app.data.companies.database.entities.CompanyDb
import com.brilatix.entities.company.CompanyEntity

data class Company(val uuid: String, val name: String) {
    fun toDomainEntity() = CompanyEntity(uuid, name)

    fun toDatabaseEntity() = CompanyDb(this)
}

/** The server's answer for one company. */
data class SingleCompanyData(val data: Company?)

/** The server's answer for a building's companies. */
data class CompanyData(val data: CompaniesData?)

data class CompaniesData(val companies: List<Company>?)
