// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served):
// a client that answers from the in-memory place list below instead of Google's servers.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    /** The places the stand-in client knows; a test or the start command puts them here. */
    @JvmStatic
    val knownPlaces: MutableList<Place> = mutableListOf()

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first" }
        return PlacesClient(knownPlaces)
    }
}
