/*
 * Wraps runtime permission requests, a stored "never ask again" flag for each permission, and a
 * jump to the app's system settings page. handlePermission asks for one permission per request.
 * The flag lives in AppSession's storage under a key built from the permission name, so
 * recordNeverAskAgain and checkIfNeverAskAgain must build the same key to see each other's value.
 */
package com.dorralio.nxtenterprise.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dorralio.nxtenterprise.lsmodules.AppSession

object PermissionsRequestManager {

    fun handlePermission(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    const val NEVER_ASK_AGAIN = "NEVER_ASK_AGAIN"

    fun recordNeverAskAgain(permission: String, value: Boolean = true) {
        // The key is the permission string, an underscore, then NEVER_ASK_AGAIN; value = false
        // stores false, which checkIfNeverAskAgain reads the same as no flag.
        AppSession.appDependencies.storage.saveBool(permission + "_" + NEVER_ASK_AGAIN, value)
    }

    // A permission with no stored flag counts as not "never ask again"
    suspend fun checkIfNeverAskAgain(permission: String): Boolean {
        return AppSession.appDependencies.storage.retrieveBool(permission + "_" + NEVER_ASK_AGAIN) ?: false
    }

    /**
     * Opens the app's settings page from anywhere (Activity or Fragment)
     */
    fun openAppSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        // Settings are started only when some activity resolves this intent; otherwise the call
        // does nothing.
        val resolveInfo = intent.resolveActivity(context.packageManager)
        if (resolveInfo != null) {
            ContextCompat.startActivity(context, intent, null)
        }
    }
}
