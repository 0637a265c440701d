/*
 * Implements EnterpriseRequests by returning a suspend function that passes the auth token to
 * PermissionsService and turns the Retrofit reply into a CoreResponse with toCoreResponse.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.LsMoshiAdapter
import com.dorralio.nxtenterprise.lsmodules.LsSecuredStorage
import com.dorralio.nxtenterprise.lsmodules.LsStorage
import com.dorralio.nxtenterprise.utils.webutils.toCoreResponse

class ActualEnterpriseRequests(
        val storage: LsStorage,
        val secureStorage: LsSecuredStorage,
        val permissionsService: PermissionsService,
        val moshiAdapter: LsMoshiAdapter
) : EnterpriseRequests {

    /**
     * Each call builds a new lambda, and no request is made until a coroutine invokes it with a
     * token.
     */
    override fun getPermissions(): suspend (authToken: String) -> CoreResponse<List<Policy>> = { authToken ->
        permissionsService.getPermissions(authToken).toCoreResponse()
    }
}
