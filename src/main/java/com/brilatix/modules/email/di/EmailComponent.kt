/*
 * Screen-scoped Dagger component for the e-mail screen, built from the app component with the
 * fragment bound as an instance. EmailModule binds EmailRouter as the contract's Router.
 */
package com.brilatix.modules.email.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.modules.email.router.EmailRouter
import com.brilatix.modules.email.view.EmailFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [EmailModule::class])
interface EmailComponent {
    fun inject(fragment: EmailFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: EmailFragment): EmailComponent
    }
}

@Module
interface EmailModule {
    /**
     * Any request for EmailContract.Router gets EmailRouter.
     */
    @Binds
    fun bindRouter(router: EmailRouter): EmailContract.Router
}
