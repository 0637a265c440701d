package com.brilatix.orderahead.modules.countrypicker.presenter

import com.brilatix.orderahead.entities.country.CountryEntity

/**
 * Countries by name, ignoring case; nameless ones first.
 */
class CountryEntityComparator : Comparator<CountryEntity> {

    override fun compare(first: CountryEntity, second: CountryEntity): Int =
        compareValues(first.name?.lowercase(), second.name?.lowercase())
}
