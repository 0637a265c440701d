/*
 * Screen-scoped Dagger component for the password sign-in. The factory binds the given fragment on
 * top of the app component, inject fills the fragment's fields, and PasswordModule makes
 * PasswordRouter the implementation handed out for PasswordContract.Router.
 */
package com.brilatix.modules.password.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.modules.password.router.PasswordRouter
import com.brilatix.modules.password.view.PasswordFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [PasswordModule::class])
interface PasswordComponent {
    fun inject(fragment: PasswordFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: PasswordFragment): PasswordComponent
    }
}

@Module
interface PasswordModule {
    /**
     * Requests for the router interface get PasswordRouter, built through its injected constructor
     * from the bound fragment.
     */
    @Binds
    fun bindRouter(router: PasswordRouter): PasswordContract.Router
}
