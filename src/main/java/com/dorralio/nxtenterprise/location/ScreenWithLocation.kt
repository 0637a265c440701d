/*
 * Base screen that hands its location lifecycle to a LocationDelegate supplied by a subclass.
 * Entering the screen, going back, leaving it and permission results are each forwarded to that
 * delegate.
 */
package com.dorralio.nxtenterprise.location

import android.app.Activity
import androidx.annotation.CallSuper
import com.google.android.gms.location.FusedLocationProviderClient
import com.dorralio.nxtenterprise.displayui.Model
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.displayui.VM

abstract class ScreenWithLocation<ACTION, MODEL : Model> constructor(vm: VM<ACTION, MODEL>, url: String) :
    Screen<ACTION, MODEL>(vm, url), UsingLocation {

    abstract val locationDelegate: LocationDelegate

    @CallSuper
    override fun beforeNavigatingBack(cb: () -> Unit) {
        // The delegate receives cb, so whether and when the back navigation continues is left to
        // it.
        locationDelegate.beforeNavigatingBack(cb)
    }

    @CallSuper
    override fun leaveScreen() {
        locationDelegate.leaveScreen()
        super.leaveScreen()
    }

    override fun onLocationPermission(granted: Boolean, requestCode: Int) {
        locationDelegate.onLocationPermission(granted, requestCode)
        // The delegate handles the result first, and then UsingLocation's own implementation runs.
        super<UsingLocation>.onLocationPermission(granted, requestCode)
    }

    @CallSuper
    override fun subscribeToModel(model: MODEL) {
        // The root is assigned before enterScreen, so the delegate already has this screen's root
        // view when it enters.
        locationDelegate.root = root
        locationDelegate.enterScreen()
    }

}
