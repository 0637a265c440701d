/*
 * Models a permission fetch as a suspend function of the auth token, so a real or mock
 * implementation can be plugged in.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse

interface EnterpriseRequests {
    fun getPermissions(): suspend (String) -> CoreResponse<List<Policy>>
}
