/*
 * Domain country with code and name, as toCountryEntityList builds it.
 */
package com.brilatix.orderahead.entities.country

data class CountryEntity(val code: String?, val name: String?)
