/*
 * Dagger wiring for one menu category screen: the factory joins the app-wide component with the
 * fragment as a bound instance, and inject then fills that fragment's fields for one screen scope.
 */
package com.brilatix.orderahead.modules.menu.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.modules.menu.router.MenuRouter
import com.brilatix.orderahead.modules.menu.view.MenuFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MenuModule::class])
interface MenuComponent {
    fun inject(fragment: MenuFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: MenuFragment): MenuComponent
    }
}

@Module
interface MenuModule {
    /**
     * Every MenuContract.Router request in this scope gets a MenuRouter, built through its Inject
     * constructor.
     */
    @Binds
    fun bindRouter(router: MenuRouter): MenuContract.Router
}
