package com.dorralio.nxtenterprise.location

import com.dorralio.nxtenterprise.R

/**
 * Lets the user pick a location on the map: the map starts at the device location, shows the
 * address found for it, and an address search moves it. locationAndAddress is the current pick.
 */
class MapPickerScreen(vm: LsLocationVM = LsLocationVM(LsLocationModel()), url: String = URL) :
    ScreenWithLocation<LsLocationVM.Actions, LsLocationModel>(vm, url) {

    override val layout: Int
        get() = R.layout.map_picker_screen

    override val locationDelegate: MapPickerLocationDelegate by lazy {
        MapPickerLocationDelegate(vm as LsLocationVM, activity)
    }

    val locationAndAddress: LocationAndAddress?
        get() = locationDelegate.locationAndAddress

    companion object {
        const val URL = "zensarix://mappicker"
    }
}
