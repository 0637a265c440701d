/*
 * Builds the buildings screen's Dagger graph: the factory takes the app-wide component for shared
 * dependencies and binds the given fragment as an instance. The module supplies BuildingsRouter
 * wherever BuildingsContract.Router is asked for.
 */
package com.brilatix.modules.buildings.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.modules.buildings.router.BuildingsRouter
import com.brilatix.modules.buildings.view.BuildingsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [BuildingsModule::class])
interface BuildingsComponent {
    fun inject(fragment: BuildingsFragment)

    @Component.Factory
    interface Factory {
        // The fragment bound here is the one BuildingsRouter is constructed with.
        fun create(appComponent: AppComponent, @BindsInstance fragment: BuildingsFragment): BuildingsComponent
    }
}

@Module
interface BuildingsModule {
    @Binds
    fun bindRouter(router: BuildingsRouter): BuildingsContract.Router
}
