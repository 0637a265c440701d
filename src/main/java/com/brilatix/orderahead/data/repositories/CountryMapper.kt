/*
 * Maps countries to domain entities in order; a null list gives an empty one.
 */
package com.brilatix.orderahead.data.repositories

import com.brilatix.orderahead.data.entities.country.Country
import com.brilatix.orderahead.entities.country.CountryEntity

fun List<Country>?.toCountryEntityList() = orEmpty().map { CountryEntity(it.code, it.name) }
