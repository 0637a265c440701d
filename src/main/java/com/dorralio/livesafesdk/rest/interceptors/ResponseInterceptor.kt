package com.dorralio.livesafesdk.rest.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Logs every unsuccessful SDK response (method, url, code); the response goes on unchanged and
 * Retrofit turns it into an HttpException.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful) {
            Timber.w("%s %s -> %d", request.method, request.url, response.code)
        }
        return response
    }
}
