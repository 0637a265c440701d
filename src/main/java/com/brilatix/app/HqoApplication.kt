package com.brilatix.app

import android.app.Application
import com.brilatix.app.di.AppComponent
import com.brilatix.app.di.DaggerAppComponent
import com.dorralio.nxtenterprise.lsmodules.AppSession

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application() {

    /**
     * The app's shared objects, built on first use.
     */
    val component: AppComponent by lazy { DaggerAppComponent.factory().create(this) }

    override fun onCreate() {
        super.onCreate()
        // Starts the enterprise UI/network library (its dependencies, injection and routes).
        AppSession.init(this)
    }
}
