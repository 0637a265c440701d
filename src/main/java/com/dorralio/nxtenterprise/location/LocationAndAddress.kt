/*
 * Pairs coordinates with an address that may be null.
 */
package com.dorralio.nxtenterprise.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAndAddress(val coordinates: Location, val address: String?)
