package com.brilatix.orderahead.modules.countrypicker.contract

import com.brilatix.orderahead.entities.country.CountryEntity

interface CountryPickerContract {

    interface View {
        /** The countries to pick from, in the order shown. */
        fun setView(countries: List<CountryEntity>)
    }
}
