/*
 * Binds each interface the app's components ask for to its implementation class. Every method is
 * an abstract @Binds, so Dagger builds the implementation through its own @Inject constructor and
 * returns it as the interface. Only the logger binding adds a scope here; any other scope comes
 * from the implementation classes themselves.
 */
package com.brilatix.app.di

import com.brilatix.app.di.info.DefaultBuildingUuidInfoProviderImpl
import com.brilatix.app.di.info.DefaultModuleCustomizationsProviderImpl
import com.brilatix.app.di.info.LocalLoggerListenerImpl
import com.brilatix.app.di.info.MiniAppHostInfoProviderImpl
import com.brilatix.app.di.info.MiniAppProxyInfoProviderImpl
import com.brilatix.app.di.info.SalesforceListenerImpl
import com.brilatix.app.di.info.TrackEventListenerImpl
import com.brilatix.app.di.info.UserUuidInfoProviderImpl
import com.brilatix.app.di.info.ZendeskCredentialsProviderImpl
import com.brilatix.app.interceptors.UniversalHeadersProviderImpl
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.di.SalesforceListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.di.UserUuidProvider
import com.brilatix.core.di.ZendeskCredentialsProvider
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.services.UniversalHeadersProvider
import com.brilatix.miniappsdk.builder.MiniAppHostInfoProvider
import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.utils.colorsprovider.ColorsProviderImpl
import com.brilatix.utils.gecinaiconsprovider.GecinaIconsProviderImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

/**
 * Internal keeps it out of other Gradle modules; AppComponent, in the same module, still lists it.
 */
@Module
internal interface InfoModule {
    /**
     * NetworkModule's interceptor adds these headers to every request.
     */
    @Binds
    fun bindUniversalHeadersProvider(impl: UniversalHeadersProviderImpl): UniversalHeadersProvider

    @Binds
    fun bindColorsProvider(impl: ColorsProviderImpl): ColorsProvider

    @Binds
    fun bindGecinaIconsProvider(impl: GecinaIconsProviderImpl): GecinaIconsProvider

    @Binds
    fun bindDefaultBuildingUuidProvider(impl: DefaultBuildingUuidInfoProviderImpl): DefaultBuildingUuidProvider

    @Binds
    fun bindDefaultModuleCustomizationsProvider(
        impl: DefaultModuleCustomizationsProviderImpl
    ): DefaultModuleCustomizationsProvider

    /**
     * One logger for the whole app: it keeps the lines logged so far.
     */
    @Binds
    @Singleton
    fun bindLocalLoggerListener(impl: LocalLoggerListenerImpl): LocalLoggerListener

    @Binds
    fun bindSalesforceListener(impl: SalesforceListenerImpl): SalesforceListener

    @Binds
    fun bindTrackEventListener(impl: TrackEventListenerImpl): TrackEventListener

    /**
     * User uuid lookups across the app resolve to this implementation.
     */
    @Binds
    fun bindUserUuidProvider(impl: UserUuidInfoProviderImpl): UserUuidProvider

    @Binds
    fun bindMiniAppHostInfoProvider(impl: MiniAppHostInfoProviderImpl): MiniAppHostInfoProvider

    /**
     * This method and the next bind the same implementation to two interfaces; without a scope on
     * that class, each interface gets its own instance.
     */
    @Binds
    fun bindMiniAppProxyInfoProvider(impl: MiniAppProxyInfoProviderImpl): MiniAppProxyInfoProvider

    @Binds
    fun bindProxyApiServiceInfoProvider(impl: MiniAppProxyInfoProviderImpl): ProxyApiServiceInfoProvider

    @Binds
    fun bindZendeskCredentialsProvider(impl: ZendeskCredentialsProviderImpl): ZendeskCredentialsProvider
}
