/*
 * Builds the enter-code screen's graph: EnterCodeRouter as its router, plus the e-mail and
 * confirm-account flag read from EnterCodeFragment's arguments under the contract's keys, which
 * EnterCodePresenter receives by name.
 */
package com.brilatix.modules.signup.entercode.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.router.EnterCodeRouter
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Named

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [EnterCodeModule::class])
interface EnterCodeComponent {
    fun inject(fragment: EnterCodeFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: EnterCodeFragment): EnterCodeComponent
    }
}

@Module
interface EnterCodeModule {
    @Binds
    fun bindRouter(router: EnterCodeRouter): EnterCodeContract.Router

    companion object {
        @Provides
        @Named(EnterCodeContract.EMAIL_KEY)
        fun provideEmail(fragment: EnterCodeFragment): String =
            fragment.arguments?.getString(EnterCodeContract.EMAIL_KEY).orEmpty()

        @Provides
        @Named(EnterCodeContract.CONFIRM_ACCOUNT_KEY)
        fun provideConfirmsAccount(fragment: EnterCodeFragment): Boolean =
            fragment.arguments?.getBoolean(EnterCodeContract.CONFIRM_ACCOUNT_KEY) == true
    }
}
