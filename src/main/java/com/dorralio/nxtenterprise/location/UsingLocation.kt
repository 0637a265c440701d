/*
 * Gives implementing classes default methods for reading device location through the fused
 * provider and for checking and requesting the fine location permission. Fetches come in three
 * styles: plain callbacks, callbacks that convert results with Location.from, and suspend
 * functions. The suspend functions turn a callback into a CompletableDeferred and cap the wait
 * with a timeout. The permission flow goes through onLocationPermission, which implementers may
 * override but must pass on to super. Static helpers check whether GPS is on and open the system
 * location settings.
 */
package com.dorralio.nxtenterprise.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.location.LocationResult
import com.dorralio.nxtenterprise.permissions.PermissionsRequestCodes
import com.dorralio.nxtenterprise.permissions.PermissionsRequestManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.asDeferred
import timber.log.Timber
import android.location.Location as AndroidLocation

/**
 * Lint's permission check is silenced for the whole interface, so callers must already hold
 * ACCESS_FINE_LOCATION before using the location requests.
 */
@SuppressLint("MissingPermission")
interface UsingLocation {
    fun getLastAndroidLocation(
        locationClient: FusedLocationProviderClient,
        callback: (AndroidLocation?) -> Unit
    ) {
        // The callback runs only when the task succeeds; on failure it is never invoked, and on
        // success it may still receive null when no cached fix exists.
        locationClient.lastLocation.addOnSuccessListener {
            callback(it)
        }
    }

    @SuppressLint("TimberArgCount")
    suspend fun getLastAndroidLocationFallbackToOne(locationClient: FusedLocationProviderClient): AndroidLocation? {
        val locationDeferred = CompletableDeferred<AndroidLocation?>()

        try {
            // This first 3 second limit covers only the cached lookup and the registering of the
            // one-shot request. The block ends once that request is sent, so a fresh fix is
            // awaited by the second limit below, giving up to about 6 seconds in all.
            withTimeout(TimeUnit.SECONDS.toMillis(3)) {
                val lastLocation = locationClient.lastLocation.asDeferred().await()
                if (lastLocation != null) {
                    locationDeferred.complete(lastLocation)
                } else {
                    // A null cached location falls back to a single live high accuracy update.
                    getOneAndroidLocation(locationClient) {
                        locationDeferred.complete(it)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure or timeout completes locationDeferred with null instead of propagating.
            Timber.e(e, "Unable to fetch location")
            // complete returns false if a value was already set, so this never overwrites an
            // earlier location, and a late callback cannot overwrite this null either.
            locationDeferred.complete(null)
        }

        // Waits 3 seconds for either location or return null
        return withTimeoutOrNull(TimeUnit.SECONDS.toMillis(3)) {
            locationDeferred.await()
        }
    }

    fun getLastLocation(
        locationClient: FusedLocationProviderClient,
        callback: (Location?) -> Unit
    ) {
        this.getLastAndroidLocation(locationClient) {
            callback(it?.let { location -> Location.from(location) })
        }
    }

    fun getLastNonNullLocation(
        locationClient: FusedLocationProviderClient,
        callback: (Location) -> Unit
    ) {
        this.getLastLocation(locationClient) {
            // Null results are dropped, so the callback may never run.
            it?.let(callback)
        }
    }

    fun getOneAndroidLocation(
        locationClient: FusedLocationProviderClient,
        callback: (AndroidLocation?) -> Unit
    ) {
        // Asks for one update at high accuracy, delivered on the main thread; the result passed on
        // can be null.
        locationClient.requestLocationUpdates(
            LocationRequest().setNumUpdates(1).setPriority(PRIORITY_HIGH_ACCURACY),
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    callback(locationResult?.lastLocation)
                }
            },
            Looper.getMainLooper()
        )
    }

    fun getOneLocation(
        locationClient: FusedLocationProviderClient,
        callback: (Location?) -> Unit
    ) {
        this.getOneAndroidLocation(locationClient) {
            callback(it?.let { location -> Location.from(location) })
        }
    }

    fun checkLocationPermission(activity: Activity) {
        // Reports the current grant without prompting the user.
        onLocationPermission(
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    fun handleLocationPermission(activity: Activity) {
        if(ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {
            onLocationPermission(true)
        }
        else {
            // Asks through PermissionsRequestManager, tagged with LOCATION_REQ;
            // onLocationPermission is called here only on the granted branch above.
            PermissionsRequestManager.handlePermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                PermissionsRequestCodes.LOCATION_REQ
            )
        }
    }

    /**
     * Implementers overriding this must call super so that a grant clears the stored
     * never-ask-again flag for fine location.
     */
    @CallSuper
    fun onLocationPermission(granted: Boolean, requestCode: Int = -1) {
        if (granted) {
            PermissionsRequestManager.recordNeverAskAgain(
                Manifest.permission.ACCESS_FINE_LOCATION,
                false
            )
        }
    }

    /** Returns the callback that the updates go to, for removeLocationUpdates. */
    fun startTrackingLocation(
        locationClient: FusedLocationProviderClient,
        callback: (Location) -> Unit
    ): LocationCallback {
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                locationResult?.let { callback(Location.from(it.lastLocation)) }
            }
        }
        // Updates repeat about every 5000 ms until the returned callback is removed; a null
        // LocationResult is skipped.
        locationClient.requestLocationUpdates(
            LocationRequest().setInterval(5000).setPriority(PRIORITY_HIGH_ACCURACY),
            locationCallback,
            null
        )
        return locationCallback
    }

    /**
     * Returns null both when the update carries no location and when none arrives within 3
     * seconds.
     */
    suspend fun suspendGetOneLocation(locationClient: FusedLocationProviderClient): Location? {
        val deferred = CompletableDeferred<Location?>()
        this.getOneLocation(locationClient) {
            deferred.complete(it)
        }
        // Waits 3 seconds for the single update or returns null
        return withTimeoutOrNull(TimeUnit.SECONDS.toMillis(3)) {
            deferred.await()
        }
    }

    companion object {
        /*
         * HELPERS
         */

        fun isLocationEnabled(context: Context): Boolean {
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked, so a device with network location alone reports
            // false.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        fun openGlobalLocationSettings(context: Context) {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            // Starts settings only when some activity handles the intent, avoiding an
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.packageManager) != null) {
                ContextCompat.startActivity(context, intent, null)
            }
        }
    }
}
