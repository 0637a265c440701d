package com.brilatix.mobileaccess.data.proxysdkmanager

import io.reactivex.Completable

/**
 * Stand-in for the app's manager of the proxy credential SDK (`com.brilatix.mobileaccess` over `co.rallaro.sdk`,
 * issues 12 and 14, not in the build yet), with the members the settings screen calls: the SDK session in memory.
 */
class ProxySdkManager {
    var isStarted = false
        private set
    var isSignedIn = false
    val storedCredentials = mutableListOf<String>()

    fun startup(onStartup: () -> Unit) {
        isStarted = true
        onStartup()
    }

    /** Ends the SDK session; fails when the SDK was never started. */
    fun logout(): Completable = Completable.fromAction {
        check(isStarted) { "The proxy SDK is not started" }
        isSignedIn = false
    }

    /** Deletes what the SDK keeps on the device. */
    fun clear() {
        storedCredentials.clear()
    }
}
