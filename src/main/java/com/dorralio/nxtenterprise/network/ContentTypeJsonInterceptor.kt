/*
 * Gives the AddHeaderInterceptor base the Content-Type header name and answers its value lookup
 * with a constant JSON media type that always succeeds.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.interceptors.AddHeaderInterceptor
import okhttp3.Interceptor
import okhttp3.Response

class ContentTypeJsonInterceptor : AddHeaderInterceptor(CONTENT_TYPE_JSON_HEADER) {

    override suspend fun getHeaderValue(): CoreResponse<String> {
        return CoreResponse.Success(CONTENT_TYPE_VALUE)
    }

    /**
     * On this recovery path the original request is passed on untouched instead of failing the
     * call.
     */
    override fun recoverFromBadData(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    companion object {
        const val CONTENT_TYPE_JSON_HEADER = "Content-Type"
        const val CONTENT_TYPE_VALUE = "application/json; charset=utf-8"
    }
}
