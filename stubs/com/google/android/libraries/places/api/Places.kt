// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served):
// a client that asks the place search of the library's REST stand-in
// (stubs/com/dorralio/enterprisebackend, `api/v1/places`) instead of Google's servers.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    /** The setting that points the client at the place server on this machine (the tests set it). */
    @JvmStatic
    var serverUrl: String = "http://127.0.0.1/"

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first" }
        return PlacesClient(apiKey!!)
    }
}
