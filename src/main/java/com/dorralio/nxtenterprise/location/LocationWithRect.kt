/*
 * Holds a map's visible bounds as southwest and northeast corners plus one featured point,
 * converting to and from Google Maps model types through Location.from and toLatLng.
 */
package com.dorralio.nxtenterprise.location

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Current location with the bounding box around it.
 */
data class LocationWithRect(
    val southwest: Location,
    val northeast: Location,
    val featuredLocation: Location
) {
    companion object {
        fun fromGoogleModels(
            latLngBounds: LatLngBounds,
            latLng: LatLng
        ): LocationWithRect {
            return LocationWithRect(
                southwest = Location.from(latLngBounds.southwest),
                northeast = Location.from(latLngBounds.northeast),
                featuredLocation = Location.from(latLng)
            )
        }
    }

    /**
     * Builds a fresh LatLngBounds on every read from the two stored corners.
     */
    val latLngBounds: LatLngBounds
        get() = LatLngBounds(southwest.toLatLng(), northeast.toLatLng())
}
