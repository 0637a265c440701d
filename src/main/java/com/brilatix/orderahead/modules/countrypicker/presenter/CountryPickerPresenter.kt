package com.brilatix.orderahead.modules.countrypicker.presenter

import com.brilatix.orderahead.modules.countrypicker.contract.CountryPickerContract

import javax.inject.Inject

/**
 * Picking the country of an order-ahead address: the view gets the countries in picking order.
 */
class CountryPickerPresenter @Inject constructor() {

    var view: CountryPickerContract.View? = null
}
