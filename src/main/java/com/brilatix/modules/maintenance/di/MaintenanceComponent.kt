/*
 * Dagger wiring for the maintenance screen at screen scope. It depends on AppComponent, takes the
 * MaintenanceFragment as a bound instance, and MaintenanceModule maps MaintenanceContract.Router
 * to MaintenanceRouter, which is built from that fragment. The fragment creates the component
 * lazily and injects itself.
 */
package com.brilatix.modules.maintenance.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.router.MaintenanceRouter
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MaintenanceModule::class])
interface MaintenanceComponent {
    fun inject(fragment: MaintenanceFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: MaintenanceFragment): MaintenanceComponent
    }
}

@Module
interface MaintenanceModule {
    @Binds
    fun bindRouter(router: MaintenanceRouter): MaintenanceContract.Router
}
