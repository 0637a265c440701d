/*
 * Builds the settings screen's graph in ScreenScope from AppComponent, SettingsModule and
 * MobileAccessModule; the factory binds the SettingsFragment instance into the graph, and inject
 * fills that fragment's fields.
 */
package com.brilatix.modules.settings.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.modules.settings.router.SettingsRouter
import com.brilatix.modules.settings.view.SettingsFragment
import com.brilatix.mobileaccess.di.MobileAccessModule
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [SettingsModule::class, MobileAccessModule::class])
interface SettingsComponent {
    fun inject(fragment: SettingsFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: SettingsFragment): SettingsComponent
    }
}

@Module
interface SettingsModule {
    /**
     * Requests for SettingsContract.Router receive a SettingsRouter.
     */
    @Binds
    fun bindRouter(router: SettingsRouter): SettingsContract.Router
}
