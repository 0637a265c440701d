/*
 * Dagger wiring for the main shell at screen scope. It depends on the app-wide AppComponent, takes
 * the MainFragment as a bound instance, and MainModule maps MainContract.Router to MainRouter,
 * which is built from that fragment. MainFragment creates it lazily and injects itself.
 */
package com.brilatix.modules.main.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.main.router.MainRouter
import com.brilatix.modules.main.view.MainFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MainModule::class])
interface MainComponent {
    fun inject(fragment: MainFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: MainFragment): MainComponent
    }
}

@Module
interface MainModule {
    @Binds
    fun bindRouter(router: MainRouter): MainContract.Router
}
