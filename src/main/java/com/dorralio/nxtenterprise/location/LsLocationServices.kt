/*
 * Keeps the fused location client factory in a var, defaulting to the Play services lookup, so it
 * can be reassigned.
 */
package com.dorralio.nxtenterprise.location

import android.app.Activity

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

object LsLocationServices {
    var getFusedLocationProviderClient: (Activity) -> FusedLocationProviderClient =
            { activity: Activity -> LocationServices.getFusedLocationProviderClient(activity) }
}
