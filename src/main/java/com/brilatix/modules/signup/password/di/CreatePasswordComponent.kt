/*
 * Dagger wiring for the create-password screen: a screen-scoped component that depends on
 * AppComponent and injects CreatePasswordFragment, with a module that supplies the contract's
 * Router.
 */
package com.brilatix.modules.signup.password.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.modules.signup.password.router.CreatePasswordRouter
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CreatePasswordModule::class])
interface CreatePasswordComponent {
    fun inject(fragment: CreatePasswordFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, which is how CreatePasswordRouter receives the
        // very fragment it navigates from.
        fun create(appComponent: AppComponent, @BindsInstance fragment: CreatePasswordFragment): CreatePasswordComponent
    }
}

@Module
interface CreatePasswordModule {
    @Binds
    fun bindRouter(router: CreatePasswordRouter): CreatePasswordContract.Router
}
