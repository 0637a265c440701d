/*
 * Builds the home screen's Dagger graph from the app component's bindings, the fragment given to
 * the factory and HomeModule, which serves HomeRouter as the presenter's router.
 */
package com.brilatix.modules.home.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.router.HomeRouter
import com.brilatix.modules.home.view.HomeFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [HomeModule::class, MobileAccessModule::class])
interface HomeComponent {
    fun inject(fragment: HomeFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment lets HomeRouter's constructor receive this same fragment.
        fun create(appComponent: AppComponent, @BindsInstance fragment: HomeFragment): HomeComponent
    }
}

@Module
interface HomeModule {
    @Binds
    fun bindRouter(router: HomeRouter): HomeContract.Router
}
