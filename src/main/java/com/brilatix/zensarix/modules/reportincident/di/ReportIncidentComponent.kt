/*
 * Gives the report-incident screen its Dagger graph. The Factory combines AppComponent, as a
 * component dependency whose exposed provision methods are visible here, with the fragment bound
 * as an instance. inject then fills the fragment's @Inject members, and ReportIncidentModule binds
 * ReportIncidentContract.Router to ReportIncidentRouter.
 */
package com.brilatix.zensarix.modules.reportincident.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reportincident.router.ReportIncidentRouter
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ReportIncidentModule::class])
interface ReportIncidentComponent {
    fun inject(fragment: ReportIncidentFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: ReportIncidentFragment): ReportIncidentComponent
    }
}

@Module
interface ReportIncidentModule {
    @Binds
    fun bindRouter(router: ReportIncidentRouter): ReportIncidentContract.Router
}

/**
 * The application gives the report-incident screen its component.
 */
interface ReportIncidentComponentProvider {
    fun provideReportIncidentComponent(fragment: ReportIncidentFragment): ReportIncidentComponent
}
