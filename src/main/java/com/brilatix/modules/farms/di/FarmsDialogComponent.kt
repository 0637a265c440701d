/*
 * Screen-scoped Dagger component for the farm dialog. It depends on AppComponent, takes the
 * fragment as an instance binding, and binds the router and farms repository through
 * FarmsDialogModule.
 */
package com.brilatix.modules.farms.di

import com.brilatix.app.data.farms.repositories.FarmsRepositoryImpl
import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.modules.farms.router.FarmsDialogRouter
import com.brilatix.modules.farms.view.FarmsDialogFragment
import com.brilatix.services.FarmsRepository
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [FarmsDialogModule::class])
interface FarmsDialogComponent {
    fun inject(fragment: FarmsDialogFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: FarmsDialogFragment): FarmsDialogComponent
    }
}

@Module
interface FarmsDialogModule {
    /**
     * Maps each interface to its implementation without a provider body; FarmsDialogRouter is
     * built with the fragment that the factory binds.
     */
    @Binds
    fun bindRouter(router: FarmsDialogRouter): FarmsDialogContract.Router

    @Binds
    fun bindFarmsRepository(impl: FarmsRepositoryImpl): FarmsRepository
}
