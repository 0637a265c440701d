/*
 * Retrofit reads of companies: one company by uuid, and the list of companies of a building, both
 * returned as Rx Singles of server Company objects.
 */
package com.brilatix.app.data.companies.services

import com.brilatix.app.data.companies.entities.Company

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface CompaniesApiService {
    @GET("api/companies/{company}")
    fun getCompany(@Path("company") companyUuid: String): Single<Company>

    @GET("api/buildings/{building}/companies")
    fun getCompanies(@Path("building") buildingUuid: String): Single<List<Company>>
}
