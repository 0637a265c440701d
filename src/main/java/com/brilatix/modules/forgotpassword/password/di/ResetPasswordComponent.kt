/*
 * Screen-scoped Dagger component for the reset-password step. It takes the fragment as an instance
 * binding and, through ResetPasswordModule, binds ResetPasswordRouter as the contract's Router.
 */
package com.brilatix.modules.forgotpassword.password.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.modules.forgotpassword.password.router.ResetPasswordRouter
import com.brilatix.modules.forgotpassword.password.view.ResetPasswordFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ResetPasswordModule::class])
interface ResetPasswordComponent {
    fun inject(fragment: ResetPasswordFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: ResetPasswordFragment): ResetPasswordComponent
    }
}

@Module
interface ResetPasswordModule {
    /**
     * ResetPasswordRouter's injected constructor needs the fragment that the factory binds.
     */
    @Binds
    fun bindRouter(router: ResetPasswordRouter): ResetPasswordContract.Router
}
