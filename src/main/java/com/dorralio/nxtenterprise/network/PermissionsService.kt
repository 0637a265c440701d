/*
 * Declares a Retrofit GET for the permission list, with the token in X-AUTH-TOKEN.
 * ActualEnterpriseRequests converts its Response.
 */
package com.dorralio.nxtenterprise.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface PermissionsService {
   @GET("api/v1/permissions")
   suspend fun getPermissions(@Header("X-AUTH-TOKEN") authToken: String): Response<List<Policy>>
}
