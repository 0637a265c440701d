/*
 * Wires the payments screen with Dagger: the factory takes the app component and the fragment
 * itself (bound as an instance), and the module binds the router, so inject fills the fragment's
 * fields.
 */
package com.brilatix.modules.payment.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.modules.payment.router.PaymentsRouter
import com.brilatix.modules.payment.view.PaymentsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [PaymentsModule::class])
interface PaymentsComponent {
    fun inject(fragment: PaymentsFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: PaymentsFragment): PaymentsComponent
    }
}

@Module
interface PaymentsModule {
    /**
     * Requests for PaymentsContract.Router get PaymentsRouter.
     */
    @Binds
    fun bindRouter(router: PaymentsRouter): PaymentsContract.Router
}
