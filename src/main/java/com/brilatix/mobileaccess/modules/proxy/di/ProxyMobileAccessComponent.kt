/*
 * Dagger wiring for the proxy credential screen: the component draws on AppComponent and
 * ProxyMobileAccessModule, which binds the Router contract to ProxyMobileAccessRouter, and injects
 * ProxyMobileAccessFragment.
 */
package com.brilatix.mobileaccess.modules.proxy.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.modules.proxy.router.ProxyMobileAccessRouter
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ProxyMobileAccessModule::class])
interface ProxyMobileAccessComponent {
    fun inject(fragment: ProxyMobileAccessFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance for constructor injection within this graph.
        fun create(appComponent: AppComponent, @BindsInstance fragment: ProxyMobileAccessFragment): ProxyMobileAccessComponent
    }
}

@Module
interface ProxyMobileAccessModule {
    @Binds
    fun bindRouter(router: ProxyMobileAccessRouter): ProxyMobileAccessContract.Router
}

/**
 * The application gives the proxy credential screen its component.
 */
interface ProxyMobileAccessComponentProvider {
    fun provideProxyMobileAccessComponent(fragment: ProxyMobileAccessFragment): ProxyMobileAccessComponent
}
