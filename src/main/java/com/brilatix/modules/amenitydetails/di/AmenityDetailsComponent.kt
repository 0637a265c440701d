/*
 * Dagger wiring for the amenity details screen: AppComponent supplies shared objects and
 * AmenityDetailsModule binds the Router contract to AmenityDetailsRouter.
 */
package com.brilatix.modules.amenitydetails.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.amenitydetails.router.AmenityDetailsRouter
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [AmenityDetailsModule::class])
interface AmenityDetailsComponent {
    fun inject(fragment: AmenityDetailsFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment as an instance lets this graph's classes take
        // AmenityDetailsFragment in their constructors.
        fun create(appComponent: AppComponent, @BindsInstance fragment: AmenityDetailsFragment): AmenityDetailsComponent
    }
}

@Module
abstract class AmenityDetailsModule {
    @Binds
    abstract fun bindRouter(router: AmenityDetailsRouter): AmenityDetailsContract.Router
}
