/*
 * Dagger wiring for the request-access screen, built from AppComponent and MobileAccessModule,
 * that injects RequestAccessFragment.
 */
package com.brilatix.mobileaccess.modules.requestaccess.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MobileAccessModule::class])
interface MobileRequestAccessComponent {
    fun inject(fragment: RequestAccessFragment)

    @Component.Factory
    interface Factory {
        // The fragment bound as an instance can be taken in constructors within this graph.
        fun create(appComponent: AppComponent, @BindsInstance fragment: RequestAccessFragment): MobileRequestAccessComponent
    }
}

/** The application gives the screen its component. */
interface MobileRequestAccessComponentProvider {
    /**
     * The method is named provideRequestAccessComponent while its type is
     * MobileRequestAccessComponent.
     */
    fun provideRequestAccessComponent(fragment: RequestAccessFragment): MobileRequestAccessComponent
}
