package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity

import io.reactivex.Single

interface CompaniesRepository {
    /**
     * The company from the server, kept locally: a user without a company gets a success without data, a failed
     * lookup an error resource.
     */
    fun getCompanyByUuid(companyUuid: String?): Single<Resource<CompanyEntity>>

    fun getCachedCompanyByUuid(companyUuid: String?): Single<CompanyEntity>

    fun getAllCompanies(buildingUuid: String): Single<List<CompanyEntity>>
}
