/*
 * Holds the shared Retrofit and OkHttp setup. Every client built here gets TLS 1.2 enabling for
 * pre-Lollipop devices, a 60 second read timeout, basic logging and the JSON content type
 * interceptor. Retrofit parses bodies with the app's Moshi instance.
 */
package com.dorralio.nxtenterprise.network

import com.dorralio.nxtenterprise.interceptors.HardcodedAuthTokenHeaderInterceptor
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.utils.webutils.enableTls12OnPreLollipop
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

object LsRestAdapterNxt {
    var baseUrl: HttpUrl = "https://api.backend.example".toHttpUrl()

    /**
     * Built once, on first access, from the baseUrl value at that moment, so any change to baseUrl
     * has to happen before that access.
     */
    val baseRetrofit: Retrofit by lazy {
        baseRetrofitBuilder(baseUrl).client(baseClientBuilder().build()).build()
    }

    /**
     * Copied into each client as it is built, so entries added later do not reach clients that
     * already exist.
     */
    val networkInterceptors: MutableSet<Interceptor> = mutableSetOf()

    fun baseClientBuilder(): OkHttpClient.Builder =
            OkHttpClient.Builder()
                    .enableTls12OnPreLollipop()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .apply {
                        baseInterceptors().forEach { addInterceptor(it) }
                        // Inside apply this call resolves to the builder's own mutable network
                        // interceptor list, and the shared set is copied into it.
                        networkInterceptors().addAll(networkInterceptors)
                    }

    fun baseInterceptors(): List<Interceptor> = listOf(
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            },
            ContentTypeJsonInterceptor())

    fun baseRetrofitBuilder(url: HttpUrl) =
            Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(MoshiConverterFactory.create(AppSession.appDependencies.moshiAdapter.moshi))

    /**
     * Builds a new client and Retrofit on each call, adding a header interceptor bound to the
     * given token, and does not reuse baseRetrofit.
     */
    fun retrofitWithHardcodedAuth(authToken: String): Retrofit =
            baseRetrofitBuilder(baseUrl)
                    .client(baseClientBuilder().addInterceptor(HardcodedAuthTokenHeaderInterceptor(authToken)).build())
                    .build()
}
