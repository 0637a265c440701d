/*
 * Builds the congrats screen's graph: CongratsRouter as the router, the bound CongratsFragment,
 * and a named Boolean read from the fragment's arguments that CongratsPresenter uses to choose
 * where the user goes next.
 */
package com.brilatix.modules.signup.congrats.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import com.brilatix.modules.signup.congrats.router.CongratsRouter
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Named

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CongratsModule::class])
interface CongratsComponent {
    fun inject(fragment: CongratsFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: CongratsFragment): CongratsComponent
    }
}

@Module
interface CongratsModule {
    @Binds
    fun bindRouter(router: CongratsRouter): CongratsContract.Router

    companion object {
        /**
         * False when the fragment has no arguments or the COMING_FROM_KEY entry is missing; only a
         * stored true under that key makes the screen the end of a password reset.
         */
        @Provides
        @Named(CongratsContract.COMING_FROM_FORGOT_PASSWORD)
        fun provideComingFromForgotPassword(fragment: CongratsFragment): Boolean =
            fragment.arguments?.getBoolean(CongratsFragment.COMING_FROM_KEY, false) ?: false
    }
}
