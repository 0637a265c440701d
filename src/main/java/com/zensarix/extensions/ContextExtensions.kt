package com.zensarix.extensions

import android.content.Context
import android.content.res.Configuration

/** The versionName of this app's package, or an empty string when the package manager has none. */
fun Context.appVersionName(): String =
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""

/** True when the resources in use are the night-mode ones. */
fun Context.isUsingNightModeResources(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
