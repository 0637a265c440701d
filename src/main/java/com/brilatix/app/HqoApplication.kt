package com.brilatix.app

import android.app.Application
import com.dorralio.nxtenterprise.lsmodules.AppSession

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Starts the enterprise UI/network library (its dependencies, injection and routes).
        AppSession.init(this)
    }
}
