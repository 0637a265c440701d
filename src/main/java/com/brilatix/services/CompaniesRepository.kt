package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity
import io.reactivex.Single

interface CompaniesRepository {
    fun getCompanyByUuid(companyUuid: String?): Single<Resource<CompanyEntity>>

    fun getAllCompanies(buildingUuid: String): Single<List<CompanyEntity>>
}
