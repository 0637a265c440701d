/*
 * Dagger wiring for the verify step: a screen-scoped component that depends on AppComponent,
 * injects VerifyAccountFragment and binds VerifyAccountRouter as the contract's Router for the
 * presenter.
 */
package com.brilatix.modules.signup.verify.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import com.brilatix.modules.signup.verify.router.VerifyAccountRouter
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [VerifyAccountModule::class])
interface VerifyAccountComponent {
    fun inject(fragment: VerifyAccountFragment)

    @Component.Factory
    interface Factory {
        // Binding the fragment instance hands VerifyAccountRouter this fragment, whose e-mail and
        // building it reads.
        fun create(appComponent: AppComponent, @BindsInstance fragment: VerifyAccountFragment): VerifyAccountComponent
    }
}

@Module
interface VerifyAccountModule {
    @Binds
    fun bindRouter(router: VerifyAccountRouter): VerifyAccountContract.Router
}
