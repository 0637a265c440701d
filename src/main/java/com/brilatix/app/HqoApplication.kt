package com.brilatix.app

import android.app.Application
import com.brilatix.app.di.AppComponent
import com.brilatix.app.di.DaggerAppComponent
import com.brilatix.core.modules.connectivity.warning.di.ConnectivityWarningDialogComponent
import com.brilatix.core.modules.connectivity.warning.di.ConnectivityWarningDialogComponentProvider
import com.brilatix.core.modules.connectivity.warning.di.DaggerConnectivityWarningDialogComponent
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment
import com.dorralio.nxtenterprise.lsmodules.AppSession

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application(), ConnectivityWarningDialogComponentProvider {

    /**
     * The app's shared objects, built on first use.
     */
    val component: AppComponent by lazy { DaggerAppComponent.factory().create(this) }

    override fun onCreate() {
        super.onCreate()
        // Starts the enterprise UI/network library (its dependencies, injection and routes).
        AppSession.init(this)
    }

    override fun provideConnectivityWarningComponent(fragment: ConnectivityWarningDialogFragment): ConnectivityWarningDialogComponent =
        DaggerConnectivityWarningDialogComponent.factory().create(component, fragment)
}
