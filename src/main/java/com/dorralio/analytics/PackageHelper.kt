/*
 * Answers package questions for the app: whether an intent can be handled, whether the ZensaRix
 * app matching the configured build type is installed, and whether the SDK session is production.
 * Nothing here assigns packageName, so readers see null until other code sets it.
 */
package com.dorralio.analytics

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.utils.Configs

class PackageHelper {
  companion object {
    const val stagingPackage = "com.zensarix.application.staging"
    const val developPackage = "com.zensarix.application.develop"
    const val commercialPackage = "com.zensarix.activites"
    var packageName: String? = null

    fun canIOpenThisIntent(context: Context, intent: Intent): Boolean {
      return intent.resolveActivity(context.packageManager) != null
    }

    fun isZensaRixInstalled(packageManager: PackageManager): Boolean {
      // Any build type other than the three listed counts as not installed, and the package
      // manager is not queried for it.
      val isInstalled = when (Configs.getInstance().getBuildType()) {
        "production" -> isPackageInstalled(commercialPackage, packageManager)
        "develop" -> isPackageInstalled(developPackage, packageManager)
        "staging" -> isPackageInstalled(stagingPackage, packageManager)
        else -> false
      }
      return isInstalled
    }

    // Installed means the package is known to the PackageManager, whether or not it is enabled
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
      try {
        packageManager.getApplicationInfo(packageName, 0)
        return true
      } catch (e: PackageManager.NameNotFoundException) {
        return false
      }
    }

    fun isProductionApp(): Boolean {
      // A missing SDK instance or auth object yields false, so non-production is the default.
      return ZensaRixSDK.getInstance()?.sdkAuth?.isProduction ?: false
    }
  }

}
