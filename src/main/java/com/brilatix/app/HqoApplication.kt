package com.brilatix.app

import android.app.Application
import com.brilatix.app.di.AppComponent
import com.brilatix.app.di.DaggerAppComponent
import com.brilatix.orderahead.modules.common.companies.di.CompaniesListComponent
import com.brilatix.orderahead.modules.common.companies.di.DaggerCompaniesListComponent
import com.brilatix.orderahead.modules.common.companies.view.CompaniesListFragment
import com.brilatix.orderahead.modules.parent.di.DaggerOrderAheadParentComponent
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponent
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponentProvider
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import com.brilatix.core.modules.connectivity.warning.di.ConnectivityWarningDialogComponent
import com.brilatix.core.modules.connectivity.warning.di.ConnectivityWarningDialogComponentProvider
import com.brilatix.core.modules.connectivity.warning.di.DaggerConnectivityWarningDialogComponent
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment
import com.dorralio.nxtenterprise.lsmodules.AppSession

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application(), ConnectivityWarningDialogComponentProvider, OrderAheadParentComponentProvider {

    /**
     * The app's shared objects, built on first use.
     */
    val component: AppComponent by lazy { DaggerAppComponent.factory().create(this) }

    /** The feature-flag client; none until a flag service is started, so every flag reads its default. */
    var launchDarkly: com.launchdarkly.sdk.android.LDClient? = null

    override fun onCreate() {
        super.onCreate()
        // Starts the enterprise UI/network library (its dependencies, injection and routes).
        AppSession.init(this)
    }

    override fun provideConnectivityWarningComponent(fragment: ConnectivityWarningDialogFragment): ConnectivityWarningDialogComponent =
        DaggerConnectivityWarningDialogComponent.factory().create(component, fragment)

    override fun provideOrderAheadParentComponent(fragment: OrderAheadParentFragment): OrderAheadParentComponent =
        DaggerOrderAheadParentComponent.factory().create(component, fragment)

    override fun provideCompaniesListComponent(fragment: CompaniesListFragment): CompaniesListComponent =
        DaggerCompaniesListComponent.factory().create(component, fragment)
}
