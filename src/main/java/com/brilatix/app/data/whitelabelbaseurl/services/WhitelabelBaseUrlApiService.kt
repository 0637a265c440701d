/*
 * Fetches the whitelabel base URLs as an unparsed response body, which the caller reads.
 */
package com.brilatix.app.data.whitelabelbaseurl.services

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.GET

interface WhitelabelBaseUrlApiService {
    @GET("api/whitelabel/base-urls")
    fun getWhitelabelBaseUrl(): Single<ResponseBody>
}
