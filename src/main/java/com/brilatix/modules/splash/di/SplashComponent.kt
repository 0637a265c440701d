/*
 * Dagger graph for the splash screen, built from the app graph plus the fragment itself, so that
 * the fragment's fields and the router that needs the fragment can be injected.
 */
package com.brilatix.modules.splash.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.splash.view.SplashFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [SplashModule::class])
interface SplashComponent {
    fun inject(fragment: SplashFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: SplashFragment): SplashComponent
    }
}
