/*
 * Supplies a fixed token for the X-AUTH-TOKEN header. Since getHeaderValue always succeeds,
 * recovery simply proceeds with the unchanged request.
 */
package com.dorralio.nxtenterprise.interceptors

import com.dorralio.nxtenterprise.CoreResponse
import okhttp3.Interceptor
import okhttp3.Response

class HardcodedAuthTokenHeaderInterceptor(val authToken: String): AddHeaderInterceptor(
        "X-AUTH-TOKEN") {

    override suspend fun getHeaderValue(): CoreResponse<String> {
        return CoreResponse.Success(authToken)
    }

    override fun recoverFromBadData(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

}
