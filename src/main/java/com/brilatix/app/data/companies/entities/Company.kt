package com.brilatix.app.data.companies.entities

import com.brilatix.app.data.companies.database.entities.CompanyDb
import com.brilatix.entities.company.CompanyEntity

data class Company(val uuid: String, val name: String) {
    fun toDomainEntity() = CompanyEntity(uuid, name)

    fun toDatabaseEntity() = CompanyDb(this)
}
