/*
 * Serialisable latitude/longitude pair, with conversions to and from the Maps LatLng and the
 * platform location type.
 */
package com.dorralio.nxtenterprise.location

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.JsonClass
import kotlin.random.Random

@JsonClass(generateAdapter = true)
data class Location(
    val latitude: Double,
    val longitude: Double
) {
    fun toLatLng() = LatLng(latitude, longitude)

    companion object {
        fun from(latLng: LatLng) = Location(latLng.latitude, latLng.longitude)

        fun from(location: android.location.Location) = Location(location.latitude, location.longitude)

        // Latitude falls in [-90, 90) and longitude in [-180, 180); for example, 0.5 for both
        // gives (0, 0).
        fun getRandom() = Location(
            Random.nextDouble() * 180 - 90,
            Random.nextDouble() * 360 - 180
        )
    }
}
