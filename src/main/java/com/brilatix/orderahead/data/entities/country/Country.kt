/*
 * Moshi models of a country list answer, read from its items array; each country has a code and a
 * name.
 */
package com.brilatix.orderahead.data.entities.country

import com.squareup.moshi.Json

data class Country(@Json(name = "code") val code: String?, @Json(name = "name") val name: String?)

data class CountriesResponse(@Json(name = "items") val items: List<Country>?)
