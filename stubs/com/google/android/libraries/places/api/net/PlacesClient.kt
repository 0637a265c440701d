// Stand-in for the Places SDK's client and its requests (see api/Places.kt): predictions and
// fetched places come from the place server at Places.serverUrl, asked off the main thread.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

class PlacesClient(private val apiKey: String) {
    private val executor = Executors.newSingleThreadExecutor()

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        Tasks.call(executor) {
            val bias = request.locationBias?.let { "&bias=${it.southwest.latitude},${it.southwest.longitude},${it.northeast.latitude},${it.northeast.longitude}" }
            val found = JSONArray(get("autocomplete?input=${URLEncoder.encode(request.query.orEmpty(), "UTF-8")}${bias.orEmpty()}"))
            FindAutocompletePredictionsResponse((0 until found.length()).map { i ->
                found.getJSONObject(i).let { AutocompletePrediction(it.getString("id"), it.getString("name"), it.getString("address")) }
            })
        }

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> = Tasks.call(executor) {
        val json = JSONObject(get("${URLEncoder.encode(request.placeId, "UTF-8")}?"))
        val types = json.getJSONArray("types").let { t -> (0 until t.length()).map { Place.Type.valueOf(t.getString(it)) } }
        val place = Place(json.getString("id"), json.getString("name"), json.getString("address"), LatLng(json.getDouble("lat"), json.getDouble("lng")), types = types)
        FetchPlaceResponse(place.only(request.placeFields))
    }

    private fun get(path: String): String {
        val connection = URL("${Places.serverUrl.trimEnd('/')}/api/v1/places/$path&key=${URLEncoder.encode(apiKey, "UTF-8")}").openConnection() as HttpURLConnection
        try {
            // A failed request fails the Task with IOException (or a JSON error when parsing),
            // where the SDK fails it with ApiException.
            if (connection.responseCode != 200) throw IOException("Places request failed: ${connection.responseCode}")
            return connection.inputStream.bufferedReader().readText()
        } finally {
            connection.disconnect()
        }
    }
}

/**
 * This builder has only query and location bias, unlike the SDK's, which also takes a session
 * token, country and type filters.
 */
class FindAutocompletePredictionsRequest private constructor(val query: String?, val locationBias: RectangularBounds?) {
    class Builder {
        private var query: String? = null
        private var locationBias: RectangularBounds? = null
        fun setQuery(query: String?) = apply { this.query = query }
        fun setLocationBias(bounds: RectangularBounds?) = apply { this.locationBias = bounds }
        fun build() = FindAutocompletePredictionsRequest(query, locationBias)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
