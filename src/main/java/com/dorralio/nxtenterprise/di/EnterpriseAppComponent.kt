package com.dorralio.nxtenterprise.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * The @Singleton parent that [EnterpriseComponent] hangs from: it holds the library's singletons
 * (the navigation bus, the map view, which needs the Application) and hands out the
 * subcomponent's factory. AppSession.init builds it and sets [EnterpriseComponent.instance].
 */
@Singleton
@Component
interface EnterpriseAppComponent {
    fun enterpriseComponentFactory(): EnterpriseComponent.Factory

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): EnterpriseAppComponent
    }
}
