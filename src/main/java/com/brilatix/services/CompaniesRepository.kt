package com.brilatix.services

import com.brilatix.entities.company.CompanyEntity

import io.reactivex.Single

interface CompaniesRepository {
    /**
     * The company from the server, kept locally; fails when there is none.
     */
    fun getCompanyByUuid(companyUuid: String?): Single<CompanyEntity>

    fun getCachedCompanyByUuid(companyUuid: String?): Single<CompanyEntity>
}
