/*
 * Rewrites the host, scheme and port of each outgoing request to a base URL chosen from stored
 * preferences, leaving path, query and headers as they were, then passes the request on down the
 * chain.
 */
package com.brilatix.app.interceptors

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.brilatix.entities.farm.FarmEntity

import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor(
    private val sharedPreferences: SharedPreferences,
    context: Context
) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var oldRequest = chain.request()
        // The selected farm is stored as JSON and parsed again on every request; a missing key
        // gives null and falls through to the white-label URL.
        val selectedFarm = sharedPreferences.getString("selected_farm", null)
            ?.let { Gson().fromJson(it, FarmEntity::class.java) }

        val whitelabelBaseUrl = sharedPreferences.getString("whitelabelBaseUrl", null)

        // The selected farm's URL wins over the white-label URL, then the default host is used
        val newBaseUrl = (selectedFarm?.url ?: whitelabelBaseUrl ?: "https://www.app-host.example").toHttpUrlOrNull()
        if (newBaseUrl != null) {
            val urlBuilder = oldRequest.url.newBuilder()
            newBaseUrl.host.ifBlank { null }?.let { urlBuilder.host(it) }
            newBaseUrl.scheme.ifBlank { null }?.let { urlBuilder.scheme(it) }
            newBaseUrl.port.takeIf { it in (1..65535) }?.let { urlBuilder.port(it) }

            oldRequest = oldRequest.newBuilder()
                .url(urlBuilder.build())
                .build()
        }

        return chain.proceed(oldRequest)
    }
}
