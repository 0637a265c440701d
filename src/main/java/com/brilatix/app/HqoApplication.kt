/*
 * Starts the enterprise library and Branch when the process starts, and holds one lazily built
 * AppComponent that serves as the parent of each feature screen's Dagger component. Feature
 * fragments reach the application through the provider interfaces it implements. Each provide
 * method builds a new child component from the shared AppComponent plus the requesting fragment.
 * Nothing is cached per fragment, so repeated calls yield separate components that share only the
 * app-level objects. The feature-flag getter reads the client anew on each access and returns null
 * until a flag service has been started.
 */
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
import com.brilatix.zensarix.modules.action.di.DaggerTakeActionComponent
import com.brilatix.zensarix.modules.action.di.TakeActionComponent
import com.brilatix.zensarix.modules.action.di.TakeActionComponentProvider
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.emergencyoptions.di.DaggerEmergencyOptionsComponent
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponent
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponentProvider
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import com.brilatix.zensarix.modules.parent.di.DaggerZensarixParentComponent
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponent
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponentProvider
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import com.brilatix.zensarix.modules.reportincident.di.DaggerReportIncidentComponent
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponent
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponentProvider
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.brilatix.zensarix.modules.reports.di.DaggerReportsComponent
import com.brilatix.zensarix.modules.reports.di.ReportsComponent
import com.brilatix.zensarix.modules.reports.di.ReportsComponentProvider
import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import com.brilatix.mobileaccess.di.MobileAccessComponentsProvider
import io.branch.referral.Branch

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application(), ConnectivityWarningDialogComponentProvider, OrderAheadParentComponentProvider,
    ZensarixParentComponentProvider, TakeActionComponentProvider, EmergencyOptionsComponentProvider,
    ReportIncidentComponentProvider, ReportsComponentProvider, MobileAccessComponentsProvider {

    /**
     * The app's shared objects, built on first use.
     */
    override val component: AppComponent by lazy { DaggerAppComponent.factory().create(this) }

    /** The feature-flag client; none until a flag service is started, so every flag reads its default. */
    val launchDarkly: com.launchdarkly.sdk.android.LDClient?
        get() = com.launchdarkly.sdk.android.LDClient.get()

    /**
     * Runs once per process before any activity, so the library and Branch are ready before the
     * first screen asks for them.
     */
    override fun onCreate() {
        super.onCreate()
        // Starts the enterprise UI/network library (its dependencies, injection and routes).
        AppSession.init(this)
        // Branch (referral links and their share sheet) with the manifest's key; MainFragment starts its session.
        // The app stores' install-referrer clients are not in the build, so Branch waits for no install referrer.
        Branch.setPlayStoreReferrerCheckTimeout(Branch.NO_PLAY_STORE_REFERRER_WAIT)
        // The referrer timeout is set on the line above, so it is already in place when this call
        // creates the Branch instance from the manifest's key.
        Branch.getAutoInstance(this)
    }

    /**
     * Passing the shared component makes the dialog's bindings draw on app-wide objects, and
     * passing the fragment lets the component inject into it. The first provide call triggers the
     * lazy build of AppComponent if no earlier code has used it.
     */
    override fun provideConnectivityWarningComponent(fragment: ConnectivityWarningDialogFragment): ConnectivityWarningDialogComponent =
        DaggerConnectivityWarningDialogComponent.factory().create(component, fragment)

    /**
     * A new order-ahead parent component on each call; the fragment should keep the one it
     * receives rather than call again.
     */
    override fun provideOrderAheadParentComponent(fragment: OrderAheadParentFragment): OrderAheadParentComponent =
        DaggerOrderAheadParentComponent.factory().create(component, fragment)

    override fun provideCompaniesListComponent(fragment: CompaniesListFragment): CompaniesListComponent =
        DaggerCompaniesListComponent.factory().create(component, fragment)

    /**
     * Same pattern: the child depends on AppComponent and receives this fragment instance, so it
     * must not be handed to another fragment.
     */
    override fun provideZensarixParentComponent(fragment: ZensarixParentFragment): ZensarixParentComponent =
        DaggerZensarixParentComponent.factory().create(component, fragment)

    override fun provideTakeActionComponent(fragment: TakeActionFragment): TakeActionComponent =
        DaggerTakeActionComponent.factory().create(component, fragment)

    // The emergency-options screen is internal to the app module, which this class is part of.
    @Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
    override fun provideEmergencyOptionsComponent(fragment: EmergencyOptionsFragment): EmergencyOptionsComponent =
        DaggerEmergencyOptionsComponent.factory().create(component, fragment)

    override fun provideReportIncidentComponent(fragment: ReportIncidentFragment): ReportIncidentComponent =
        DaggerReportIncidentComponent.factory().create(component, fragment)

    override fun provideReportsComponent(fragment: ReportsFragment): ReportsComponent =
        DaggerReportsComponent.factory().create(component, fragment)
}
