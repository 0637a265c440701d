package com.dorralio.analytics

import okhttp3.ResponseBody
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

/**
 * Google Analytics measurement protocol: one hit per call, its parameters (v, tid, cid, t, ...) in
 * the query of POST /collect.
 */
interface GoogleAnalyticsService {
    @POST("collect")
    fun sendAnalytics(@QueryMap params: Map<String, String>): Observable<ResponseBody>
}
