// Stand-in for the Places SDK's client and its requests (see api/Places.kt): predictions are the
// known places whose name or address contains the query, those inside the bias box first.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds

class PlacesClient(private val places: List<Place>) {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val query = request.query.orEmpty()
        val matches = places
            .filter { place -> listOfNotNull(place.name, place.address).any { it.contains(query, ignoreCase = true) } }
            .sortedBy { place -> if (place.latLng != null && request.locationBias?.contains(place.latLng) == true) 0 else 1 }
            .map { AutocompletePrediction(it.id.orEmpty(), it.name.orEmpty(), it.address.orEmpty()) }
        return Tasks.forResult(FindAutocompletePredictionsResponse(matches))
    }

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val place = places.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(IllegalArgumentException("No place ${request.placeId}"))
        return Tasks.forResult(FetchPlaceResponse(place.only(request.placeFields)))
    }
}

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
