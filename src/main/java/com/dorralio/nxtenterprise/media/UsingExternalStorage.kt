/*
 * Handles the WRITE_EXTERNAL_STORAGE permission for implementers. If the permission is already
 * granted, the callback runs at once; otherwise the request goes through PermissionsRequestManager
 * with EXTERNAL_STORAGE_REQ.
 */
package com.dorralio.nxtenterprise.media

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat

import com.dorralio.nxtenterprise.permissions.PermissionsRequestCodes
import com.dorralio.nxtenterprise.permissions.PermissionsRequestManager
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain

interface UsingExternalStorage {
    fun handleExternalStoragePermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onExternalStoragePermission(true)
        } else {
            PermissionsRequestManager.handlePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionsRequestCodes.EXTERNAL_STORAGE_REQ)
        }
    }

    /**
     * Runs in a main-thread coroutine. When the permission is recorded as never-ask-again, a
     * request would show no dialog, so the app settings screen opens instead.
     */
    fun handleExternalStoragePermissionOrGoToSettings(activity: Activity) {
        launchCoroutineOnMain {
            if(PermissionsRequestManager.checkIfNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionsRequestManager.openAppSettings(activity)
            } else {
                handleExternalStoragePermission(activity)
            }
        }
    }

    /**
     * Overrides must call super: a grant clears the never-ask-again record, which keeps the
     * settings redirect from triggering later. A denial leaves the record unchanged.
     */
    @CallSuper
    fun onExternalStoragePermission(granted: Boolean) {
        if (granted) {
            PermissionsRequestManager.recordNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)
        }
    }
}
