/*
 * Supplies organizations looked up by building UUID by combining the shared NetworkBoundResource
 * handling with a binder that fetches from OrganizationApiService.
 */
package com.brilatix.zensarix.data.organizations.repositories

import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.data.organizations.services.OrganizationApiService
import com.brilatix.zensarix.services.OrganizationRepository

import io.reactivex.Observable

import javax.inject.Inject

class OrganizationRepositoryImpl @Inject constructor(
    private val service: OrganizationApiService
) : NetworkBoundResource<String, Organization>(), OrganizationRepository {
    /**
     * This map passes each Resource emitted by fetchResource on unchanged.
     */
    override fun getOrganizationByBuildingUuid(buildingUuid: String): Observable<Resource<Organization>> =
        fetchResource(buildingUuid)
            .map { resource ->
                resource
            }


    override fun getRemoteResourceBinder(): RemoteResourceBinder<String, Organization>? {
        // A new binder is returned on every call. Its query string goes straight to
        // getOrganization, and the service result is converted with toObservable to fit the
        // binder's Observable type.
        return object: RemoteResourceBinder<String, Organization> {
            override fun getResourceObservable(query: String): Observable<Organization> =
                service.getOrganization(query).toObservable()

        }
    }
}
