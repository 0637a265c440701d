/*
 * Dagger wiring for the terms step: a screen-scoped component on top of AppComponent that injects
 * PoliciesFragment, and a module that binds PoliciesRouter as the contract's Router.
 */
package com.brilatix.modules.signup.policies.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.modules.signup.policies.router.PoliciesRouter
import com.brilatix.modules.signup.policies.view.PoliciesFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [PoliciesModule::class])
interface PoliciesComponent {
    fun inject(fragment: PoliciesFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment instance gives PoliciesRouter the fragment it navigates and starts
        // activities from.
        fun create(appComponent: AppComponent, @BindsInstance fragment: PoliciesFragment): PoliciesComponent
    }
}

@Module
interface PoliciesModule {
    @Binds
    fun bindRouter(router: PoliciesRouter): PoliciesContract.Router
}
