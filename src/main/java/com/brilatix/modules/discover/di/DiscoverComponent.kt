/*
 * Screen-scoped Dagger component for Discover, built from the app component with the fragment
 * bound as an instance. DiscoverModule binds DiscoverRouter as the contract's Router.
 */
package com.brilatix.modules.discover.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.discover.router.DiscoverRouter
import com.brilatix.modules.discover.view.DiscoverFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [DiscoverModule::class])
interface DiscoverComponent {
    fun inject(fragment: DiscoverFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: DiscoverFragment): DiscoverComponent
    }
}

@Module
interface DiscoverModule {
    @Binds
    fun bindRouter(router: DiscoverRouter): DiscoverContract.Router
}
