package com.dorralio.nxtenterprise.location.autocomplete

import android.app.Application
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.location.Location
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.utils.toCoreResponse

/**
 * Contains all logic and interaction WITH the places API. Queries for autocomplete and places are
 * done through this object.
 */
object PlacesClientHolder {

    // The distance the user's location will be on the side of the location bias rectangle
    private const val RECTANGULAR_BOUNDS_HALF_SIDE = 0.02F

    /**
     * Lazy, so the AppSession dependencies are only read on the first query, not when this object
     * loads.
     */
    internal val context: Application by lazy { AppSession.appDependencies.application }

    // Ensure places are initialized in order to create the client
    private val client: PlacesClient by lazy {
        // createClient needs Places to be initialized first; the check keeps any earlier
        // initialization instead of setting the key again.
        if (!Places.isInitialized()) {
            Places.initialize(context, context.getString(R.string.GOOGLE_API_KEY))
        }

        // One client is created on first use and shared by every later query.
        Places.createClient(context)
    }

    /**
     * Gets the autocomplete predictions centering at [centerLocation] and matching [query].
     */
    suspend fun getAutocompletePredictions(
        query: String,
        centerLocation: Location
    ): CoreResponse<List<AutocompletePrediction>> {
        // Location bias rectangle that has half-sides of
        // RECTANGULAR_BOUNDS_HALF_SIDE in each direction
        val rectangularBounds = RectangularBounds.newInstance(
            LatLng(
                centerLocation.latitude - RECTANGULAR_BOUNDS_HALF_SIDE,
                centerLocation.longitude - RECTANGULAR_BOUNDS_HALF_SIDE
            ),
            LatLng(
                centerLocation.latitude + RECTANGULAR_BOUNDS_HALF_SIDE,
                centerLocation.longitude + RECTANGULAR_BOUNDS_HALF_SIDE
            )
        )

        // For a center of (40.0, -75.0) the bias box runs from (39.98, -75.02) to (40.02, -74.98).
        // It is a bias, not a restriction, so matches outside it can still be returned.
        return client
            .findAutocompletePredictions(
                FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(rectangularBounds)
                    .setQuery(query)
                    .build()
            )
            .toCoreResponse()
            .map { it.autocompletePredictions }
    }

    /**
     * Gets the place [Place] for [placeId] consisting of only the provided [placeFields].
     */
    suspend fun getPlace(placeId: String, placeFields: List<Place.Field>): CoreResponse<Place> {
        // Fields not listed in placeFields are left unset on the returned Place.
        return client.fetchPlace(
            FetchPlaceRequest.newInstance(
                placeId,
                placeFields
            )
        ).toCoreResponse().map { it.place }
    }
}
