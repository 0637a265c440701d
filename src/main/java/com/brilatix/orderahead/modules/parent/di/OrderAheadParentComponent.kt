/*
 * Dagger wiring for the order-ahead parent screen. The factory joins the app-wide component with
 * the fragment as a bound instance, and that bound fragment is what OrderAheadParentRouter
 * receives through its constructor. The provider interface lets the application hand out this
 * component and the component of each companies list fragment.
 */
package com.brilatix.orderahead.modules.parent.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.orderahead.modules.common.companies.di.CompaniesListComponent
import com.brilatix.orderahead.modules.common.companies.view.CompaniesListFragment
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.router.OrderAheadParentRouter
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [OrderAheadParentModule::class])
interface OrderAheadParentComponent {
    fun inject(fragment: OrderAheadParentFragment)

    @Component.Factory
    interface Factory {
        // BindsInstance places the fragment in this component's graph; without it
        // OrderAheadParentRouter's constructor argument could not be provided.
        fun create(appComponent: AppComponent, @BindsInstance fragment: OrderAheadParentFragment): OrderAheadParentComponent
    }
}

@Module
interface OrderAheadParentModule {
    @Binds
    fun bindRouter(router: OrderAheadParentRouter): OrderAheadParentContract.Router
}

/**
 * The application gives the order-ahead screen its component.
 */
interface OrderAheadParentComponentProvider {
    fun provideOrderAheadParentComponent(fragment: OrderAheadParentFragment): OrderAheadParentComponent

    /**
     * Takes the list fragment itself, so each companies list gets its own component.
     */
    fun provideCompaniesListComponent(fragment: CompaniesListFragment): CompaniesListComponent
}
