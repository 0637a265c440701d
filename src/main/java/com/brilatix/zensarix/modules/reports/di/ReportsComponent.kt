/*
 * Gives the My reports tab its Dagger graph from AppComponent and the ReportsFragment handed to
 * the Factory, then injects that fragment. ReportsModule makes ReportsRouter the implementation
 * behind ReportsContract.Router.
 */
package com.brilatix.zensarix.modules.reports.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.brilatix.zensarix.modules.reports.router.ReportsRouter
import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ReportsModule::class])
interface ReportsComponent {
    fun inject(fragment: ReportsFragment)

    @Component.Factory
    interface Factory {
        // Each create call makes a new component and so a new ScreenScope; calling it again for a
        // recreated fragment yields fresh scoped objects.
        fun create(appComponent: AppComponent, @BindsInstance fragment: ReportsFragment): ReportsComponent
    }
}

@Module
interface ReportsModule {
    @Binds
    fun bindRouter(router: ReportsRouter): ReportsContract.Router
}

/**
 * The application gives the "My reports" tab its component.
 */
interface ReportsComponentProvider {
    fun provideReportsComponent(fragment: ReportsFragment): ReportsComponent
}
