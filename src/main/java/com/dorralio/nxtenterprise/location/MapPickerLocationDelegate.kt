package com.dorralio.nxtenterprise.location

import android.app.Activity
import android.view.View
import com.dorralio.nxtenterprise.R

/**
 * The places delegate of a screen whose root is the map picker layout: the map goes into its
 * map_frame, and the disabled overlay is the layout's own.
 */
class MapPickerLocationDelegate(vm: LsLocationVM, activity: Activity) :
    LocationDelegateWithExpandedGoogleMapAndPlacesAutocomplete(vm, activity) {

    init {
        // The picker's map fills its layout from the start (no starting or expanded rect to animate
        // between), so it counts as expanded at once and the disabled states show on it.
        vm.model.mapShouldAnimate = false
    }

    override fun getMapLayout(): View? = root

    override val mapDisabledOverlay: View?
        get() = root?.findViewById(R.id.map_disabled_overlay)
}
