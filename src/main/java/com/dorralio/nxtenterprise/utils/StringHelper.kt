/*
 * Resolves string resources through the application held by AppSession, and lets a null string
 * fall back to such a resource.
 */
package com.dorralio.nxtenterprise.utils

import androidx.annotation.StringRes
import com.dorralio.nxtenterprise.lsmodules.AppSession

fun getStringFromAppContext(@StringRes stringRes: Int): String {
    return AppSession.appDependencies.application.getString(stringRes)
}

fun String?.orFromResource(@StringRes fallback: Int): String {
    return this ?: getStringFromAppContext(fallback)
}
