/*
 * Builds the injector for one MainMenuFragment. The app component supplies shared services, the
 * fragment is bound as an instance, and the module maps the router contract to MainMenuRouter.
 */
package com.brilatix.orderahead.modules.mainmenu.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.router.MainMenuRouter
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MainMenuModule::class])
interface MainMenuComponent {
    fun inject(fragment: MainMenuFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: MainMenuFragment): MainMenuComponent
    }
}

@Module
interface MainMenuModule {
    @Binds
    fun bindRouter(router: MainMenuRouter): MainMenuContract.Router
}
