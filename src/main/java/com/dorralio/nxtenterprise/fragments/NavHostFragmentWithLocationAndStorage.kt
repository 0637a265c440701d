/*
 * Passes runtime permission results from this navigation host to its current child fragments. Each
 * callback first runs the interface's own default handling. It then calls the same callback on
 * every child fragment that implements the matching interface.
 */
package com.dorralio.nxtenterprise.fragments

import android.app.Activity
import android.location.Location
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.dorralio.nxtenterprise.location.UsingLocation
import com.dorralio.nxtenterprise.media.UsingExternalStorage

open class NavHostFragmentWithLocationAndStorage: NavHostFragment(), UsingLocation, UsingExternalStorage {
    override fun onExternalStoragePermission(granted: Boolean) {
        super<UsingExternalStorage>.onExternalStoragePermission(granted)
        // Only fragments held directly by this host's child manager are reached, and children
        // without the interface are skipped.
        childFragmentManager.fragments.filterIsInstance<UsingExternalStorage>().forEach {
            it.onExternalStoragePermission(granted)
        }
    }

    override fun onLocationPermission(granted: Boolean, requestCode: Int) {
        super<UsingLocation>.onLocationPermission(granted, requestCode)
        childFragmentManager.fragments.filterIsInstance<UsingLocation>().forEach {
            it.onLocationPermission(granted, requestCode)
        }
    }
}
