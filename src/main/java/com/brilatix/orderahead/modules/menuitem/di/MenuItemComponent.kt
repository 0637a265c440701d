/*
 * Dagger wiring for the menu item screen: the factory joins the app-wide component with the
 * fragment as a bound instance, and inject fills that fragment's fields for one screen scope.
 */
package com.brilatix.orderahead.modules.menuitem.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.modules.menuitem.router.MenuItemRouter
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MenuItemModule::class])
interface MenuItemComponent {
    fun inject(fragment: MenuItemFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: MenuItemFragment): MenuItemComponent
    }
}

@Module
interface MenuItemModule {
    /**
     * MenuItemRouter declares no members, so this binding only answers requests for the empty
     * router type.
     */
    @Binds
    fun bindRouter(router: MenuItemRouter): MenuItemContract.Router
}
