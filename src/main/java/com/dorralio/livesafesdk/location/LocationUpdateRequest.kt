/*
 * Moshi-serializable location payload carrying coordinates and a numeric reason code, which
 * defaults to the scheduled code 1 when no reason is passed.
 */
package com.dorralio.livesafesdk.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationUpdateRequest(
    val latitude: Double,
    val longitude: Double,
    val locationUpdateReason: Int = LOCATION_UPDATE_REASON_SCHEDULED) {
    companion object {
        const val LOCATION_UPDATE_REASON_UNDEFINED = 0
        const val LOCATION_UPDATE_REASON_SCHEDULED = 1
        const val LOCATION_UPDATE_REASON_TRIGGERED = 2
    }
}
