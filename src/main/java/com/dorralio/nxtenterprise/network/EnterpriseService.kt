/*
 * Declares a Retrofit GET for the enterprise endpoint that sends the caller's token in
 * X-AUTH-TOKEN and returns the raw Response, so callers can check its status.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.network.model.EnterpriseResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface EnterpriseService {
   @GET("api/v1/enterprises")
   suspend fun getEnterprise(@Header("X-AUTH-TOKEN") authToken: String): Response<EnterpriseResponse>
}
