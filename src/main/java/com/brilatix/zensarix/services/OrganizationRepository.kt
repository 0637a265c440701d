package com.brilatix.zensarix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.zensarix.data.organizations.entities.Organization

import io.reactivex.Observable

/**
 * The safety organization of a building, from the app's server.
 */
interface OrganizationRepository {
    fun getOrganizationByBuildingUuid(buildingUuid: String): Observable<Resource<Organization>>
}
