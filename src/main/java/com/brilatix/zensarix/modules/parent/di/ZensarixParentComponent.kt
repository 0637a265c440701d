/*
 * Builds the Dagger graph for the Safety screen and injects ZensarixParentFragment. Besides its
 * own module, it also installs ZensarixDataModule, so data-layer bindings are available alongside
 * what AppComponent exposes and the fragment given to the Factory. ZensarixParentModule maps
 * ZensarixParentContract.Router to ZensarixParentRouter.
 */
package com.brilatix.zensarix.modules.parent.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.zensarix.data.di.ZensarixDataModule
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.modules.parent.router.ZensarixParentRouter
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ZensarixParentModule::class, ZensarixDataModule::class])
interface ZensarixParentComponent {
    fun inject(fragment: ZensarixParentFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: ZensarixParentFragment): ZensarixParentComponent
    }
}

@Module
interface ZensarixParentModule {
    @Binds
    fun bindRouter(router: ZensarixParentRouter): ZensarixParentContract.Router
}

/**
 * The application gives the Safety screen its component.
 */
interface ZensarixParentComponentProvider {
    fun provideZensarixParentComponent(fragment: ZensarixParentFragment): ZensarixParentComponent
}
