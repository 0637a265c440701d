/*
 * Builds the Dagger graph for the emergency-options screen from AppComponent's exposed bindings
 * plus the fragment passed to the Factory, then injects that fragment. EmergencyOptionsModule
 * aliases EmergencyOptionsContract.Router to EmergencyOptionsRouter, so anything asking for the
 * contract gets the router. All three declarations are internal, so only code in the same Kotlin
 * module can build or provide the component.
 */
package com.brilatix.zensarix.modules.emergencyoptions.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.emergencyoptions.router.EmergencyOptionsRouter
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [EmergencyOptionsModule::class])
internal interface EmergencyOptionsComponent {
    fun inject(fragment: EmergencyOptionsFragment)

    @Component.Factory
    interface Factory {
        // @BindsInstance puts this exact fragment into the graph, so any class built here can take
        // it as a constructor argument.
        fun create(appComponent: AppComponent, @BindsInstance fragment: EmergencyOptionsFragment): EmergencyOptionsComponent
    }
}

@Module
internal interface EmergencyOptionsModule {
    @Binds
    fun bindRouter(router: EmergencyOptionsRouter): EmergencyOptionsContract.Router
}

/**
 * The application gives the emergency-options screen its component.
 */
internal interface EmergencyOptionsComponentProvider {
    fun provideEmergencyOptionsComponent(fragment: EmergencyOptionsFragment): EmergencyOptionsComponent
}
