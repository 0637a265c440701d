package com.dorralio.nxtenterprise.location

import android.app.Activity
import android.view.View
import androidx.annotation.CallSuper
import com.google.android.gms.location.FusedLocationProviderClient
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.LsTheme
import kotlin.coroutines.Continuation

/**
 * A helper class for any activity/fragment that needs to track and update the device's location.
 * Extend this class from any activity or fragment that is requesting the user's location.
 * Call [enterScreen] and [leaveScreen] in sync with when your activity or fragment is visible on the screen.
 */
abstract class LocationDelegate(val vm: LsLocationVM, val activity: Activity): UsingLocation {
    var root: View? = null

    val theme: LsTheme
        get() = AppSession.appDependencies.currentTheme

    @CallSuper
    open fun enterScreen() {
        (vm.model as LsLocationModel).run {
            // A null setting counts as enabled; only an explicit false skips the permission
            // request.
            if (locationGloballyEnabled.data != false) handleLocationPermission(activity)
        }
        // Starting is sent on every entry, carrying whether device location is on right now.
        vm.handleActions(LsLocationVM.Actions.Starting(UsingLocation.isLocationEnabled(activity)))
    }

    open fun leaveScreen() {
        // Drops the view reference so this delegate doesn't hold a screen that has been left.
        root = null
    }

    open fun beforeNavigatingBack(cb: () -> Unit) {
        // By default navigation goes ahead at once; an override may delay cb or never call it.
        cb()
    }

    override fun onLocationPermission(granted: Boolean, requestCode: Int) {
        vm.handleActions(LsLocationVM.Actions.LocationPermissionUpdate(granted))
        // The view model gets the permission result before the inherited handling runs.
        super.onLocationPermission(granted, requestCode)
    }

    /**
     * Created from the activity on first access, not at construction.
     */
    val locationClient: FusedLocationProviderClient by lazy { LsLocationServices.getFusedLocationProviderClient(activity) }
}
