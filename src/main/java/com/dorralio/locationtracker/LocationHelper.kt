package com.dorralio.locationtracker

import android.location.Location

internal class LocationHelper {
    companion object {
        /*
         * Returns the most recent location whose accuracy is better than maxDistanceFilter,
         * or the last location in the list if none qualifies
         */
        fun filterLocationsByAccuracy(maxDistanceFilter: Long, locations: List<Location>): Location {
            // Newest first, so the first match is the most recent fix with an accuracy strictly
            // below maxDistanceFilter.
            locations
                .sortedByDescending { it.time }
                .firstOrNull { it.hasAccuracy() && it.accuracy < maxDistanceFilter }
                ?.let {
                    return it
                }
            // Falls back to the last element in input order, not necessarily the newest. An empty
            // list throws IndexOutOfBoundsException here.
            return locations[locations.size - 1]
        }
    }
}
