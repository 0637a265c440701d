/*
 * Serves companies from the server and stores each company fetched by uuid in Room, so it can be
 * read back later through getCachedCompanyByUuid. All work runs on the IO scheduler. Unlike the
 * forum repository, no main-thread observeOn is applied here.
 */
package com.brilatix.app.data.companies.repositories

import com.brilatix.app.data.companies.database.dao.CompanyDao
import com.brilatix.app.data.companies.services.CompaniesApiService
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.services.CompaniesRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class BaseCompaniesRepositoryImpl @Inject constructor(
    private val service: CompaniesApiService,
    val companyDao: CompanyDao
) : CompaniesRepository {

    /**
     * A null or empty uuid gives a success with null data and makes no request. A failed request
     * becomes an error resource instead of an error signal. The cache write runs before the
     * mapping, so only companies that were fetched successfully are stored.
     */
    override fun getCompanyByUuid(companyUuid: String?): Single<Resource<CompanyEntity>> =
        if (companyUuid.isNullOrEmpty()) Single.just(Resource.success(null))
        else service.getCompany(companyUuid)
            .doOnSuccess { companyDao.insertCompany(it.toDatabaseEntity()) }
            .map { Resource.success(it.toDomainEntity()) }
            .onErrorReturn { Resource.error(it) }
            .subscribeOn(Schedulers.io())

    /**
     * Fails with NoSuchElementException when the uuid is null or no company with it is stored.
     * Nothing is fetched from the server.
     */
    override fun getCachedCompanyByUuid(companyUuid: String?): Single<CompanyEntity> =
        Single.fromCallable { companyUuid?.let { companyDao.getCompany(it) }?.toDomainEntity() ?: throw NoSuchElementException("No company") }
            .subscribeOn(Schedulers.io())

    /**
     * Reads straight from the server and neither writes to nor reads from the cache.
     */
    override fun getAllCompanies(buildingUuid: String): Single<List<CompanyEntity>> =
        service.getCompanies(buildingUuid)
            .map { companies -> companies.map { it.toDomainEntity() } }
            .subscribeOn(Schedulers.io())
}
