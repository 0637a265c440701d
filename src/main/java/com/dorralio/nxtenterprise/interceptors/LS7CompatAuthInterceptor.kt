/*
 * Adds the user token and organisation id headers to every request. addHeader appends rather than
 * replaces, so a request that already carries either header ends up with two values.
 */
package com.dorralio.nxtenterprise.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class LS7CompatAuthInterceptor(
    private val userToken: String,
    private val userOrgId: Int
) : Interceptor {
    companion object{
        const val LS7_ORG_ID = "LS7-OrgId"
        const val X_AUTH_TOKEN = "X-AUTH-TOKEN"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain
            .request()
            .newBuilder()
            .addHeader(X_AUTH_TOKEN, userToken)
            .addHeader(LS7_ORG_ID, userOrgId.toString())
            .build()
        )
    }
}
