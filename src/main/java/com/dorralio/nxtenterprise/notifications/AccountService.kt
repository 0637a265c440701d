/*
 * Retrofit API that posts a device registration with the auth token in the X-Auth-Token header,
 * returning the raw Response.
 */
package com.dorralio.nxtenterprise.notifications

import com.dorralio.nxtenterprise.network.RegisterDeviceRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AccountService {
    @POST("api/v1/accounts/devices")
    suspend fun registerToken(
        @Body request: RegisterDeviceRequest,
        @Header("X-Auth-Token") authToken: String,
    ): Response<Unit>
}
