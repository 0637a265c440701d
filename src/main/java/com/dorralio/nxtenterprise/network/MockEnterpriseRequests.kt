/*
 * Test double for EnterpriseRequests that wraps a plain function in the required suspend form. By
 * default every call returns an Error saying it is not mocked.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse

class MockEnterpriseRequests(
        private val getPermissions: (String) -> CoreResponse<List<Policy>> = {
            CoreResponse.Error("Not mocked")
        }
) : EnterpriseRequests {

    override fun getPermissions(): suspend (String) -> CoreResponse<List<Policy>> = { authToken -> getPermissions(authToken) }
}
