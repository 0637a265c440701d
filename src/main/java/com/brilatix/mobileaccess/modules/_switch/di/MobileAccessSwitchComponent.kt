/*
 * Dagger component for the onboarding screen, scoped to one screen and built on the app
 * component's bindings plus MobileAccessModule.
 */
package com.brilatix.mobileaccess.modules._switch.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MobileAccessModule::class])
interface MobileAccessSwitchComponent {
    fun inject(fragment: MobileAccessSwitchFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment as an instance makes the fragment itself injectable inside the
        // graph; the app component must be passed in explicitly.
        fun create(appComponent: AppComponent, @BindsInstance fragment: MobileAccessSwitchFragment): MobileAccessSwitchComponent
    }
}

/** The application gives the screen its component. */
interface MobileAccessSwitchComponentProvider {
    fun provideMobileAccessSwitchComponent(fragment: MobileAccessSwitchFragment): MobileAccessSwitchComponent
}
