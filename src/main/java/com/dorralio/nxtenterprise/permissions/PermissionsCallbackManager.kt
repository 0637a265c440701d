package com.dorralio.nxtenterprise.permissions

import android.Manifest
import com.dorralio.nxtenterprise.location.UsingLocation
import com.dorralio.nxtenterprise.media.UsingExternalStorage

//This maps all the Permissions requests received in Activities to the appropriate Permission
//callback that handles the response
object PermissionsCallbackManager {
    /**
     * Keyed by permission name. A callback does nothing unless the component implements the
     * matching interface, so any component can be passed.
     */
    val permissionsCallbacks = mapOf(
        Manifest.permission.ACCESS_FINE_LOCATION to { component: Any, granted: Boolean, reqCode: Int ->
            if (component is UsingLocation) {
                component.onLocationPermission(granted, reqCode)
            }
        },
        Manifest.permission.WRITE_EXTERNAL_STORAGE to { component: Any, granted: Boolean, _: Int ->
            if (component is UsingExternalStorage) {
                // The request code is dropped, so storage results are never told apart by code.
                component.onExternalStoragePermission(granted)
            }
        })
}
