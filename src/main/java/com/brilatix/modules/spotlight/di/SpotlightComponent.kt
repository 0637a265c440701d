/*
 * Dagger graph for the Spotlight screen, built from the app graph plus the fragment itself; the
 * module in the same file binds SpotlightRouter as the contract's Router, so the router's fragment
 * dependency is the very instance handed to the factory.
 */
package com.brilatix.modules.spotlight.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.modules.spotlight.router.SpotlightRouter
import com.brilatix.modules.spotlight.view.SpotlightFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [SpotlightModule::class])
interface SpotlightComponent {
    fun inject(fragment: SpotlightFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: SpotlightFragment): SpotlightComponent
    }
}

@Module
interface SpotlightModule {
    @Binds
    fun bindRouter(router: SpotlightRouter): SpotlightContract.Router
}
