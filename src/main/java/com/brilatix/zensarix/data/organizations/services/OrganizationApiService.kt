/*
 * Retrofit endpoint for a building's organization: the uuid fills the {buildingUuid} path segment,
 * and the Single yields one Organization or an error.
 */
package com.brilatix.zensarix.data.organizations.services

import com.brilatix.zensarix.data.organizations.entities.Organization

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface OrganizationApiService {
    @GET("api/buildings/{buildingUuid}/organization")
    fun getOrganization(@Path("buildingUuid") buildingUuid: String): Single<Organization>
}
