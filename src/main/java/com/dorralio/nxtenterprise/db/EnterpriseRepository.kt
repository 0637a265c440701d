/*
 * Loads one enterprise by id through a shared storage-or-network helper, given a dao read, a save
 * callback and a network fetch. The fetch converts the service reply to a CoreResponse, maps it to
 * Enterprise and writes it to the dao on success.
 */
package com.dorralio.nxtenterprise.db

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.network.EnterpriseService
import com.dorralio.nxtenterprise.network.getFromStorageOrNetworkAndUpdateStorage
import com.dorralio.nxtenterprise.utils.invokeCatching
import com.dorralio.nxtenterprise.utils.webutils.toCoreResponse

class EnterpriseRepository(private val dao: EnterpriseDao, private val service: EnterpriseService) {

    suspend fun getEnterprise(enterpriseId: String, authToken: String): CoreResponse<Enterprise> =
        getFromStorageOrNetworkAndUpdateStorage(
            { dao.getEnterprise(enterpriseId) }, { enterprise -> enterprise?.let { saveEnterprise(it) } },
        ) { getEnterpriseFromNetwork(authToken) }

    private suspend fun getEnterpriseFromNetwork(authToken: String): CoreResponse<Enterprise> =
        invokeCatching {
            service.getEnterprise(authToken).toCoreResponse()
                .map { it.toEnterprise() }
                .apply { doIfSuccessful { dao.insertEnterprise(it) } }
        }

    suspend fun saveEnterprise(enterprise: Enterprise) {
        dao.insertEnterprise(enterprise)
    }
}
