/*
 * Defines the app-wide Dagger component. It combines the listed modules into one singleton graph
 * and exposes, through provision methods, the objects that components depending on it may inject.
 * A dependent component sees only the bindings exposed here, so a type bound in a module but
 * without a method below cannot be injected there. The graph is built once through Factory from
 * the Application; everything else, from the HTTP stack to the database and repositories, derives
 * from that.
 */
package com.brilatix.app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.brilatix.app.data.auth.services.AuthApiService
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.services.UserInfoApiService
import com.brilatix.app.database.HqoDatabase
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.di.SalesforceListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.di.UserUuidProvider
import com.brilatix.core.di.ZendeskCredentialsProvider
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.services.UniversalHeadersProvider
import com.brilatix.miniappsdk.builder.MiniAppHostInfoProvider
import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider
import com.brilatix.services.AuthRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.MACRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.OfficeCapacityRepository
import com.brilatix.services.PreferencesRepository
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.PromotedContentRepository
import com.brilatix.services.RKStorageRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.services.WalletRepository
import com.brilatix.utils.homescreenconfigprovider.HomeScreenConfigProvider
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.EventsRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.UniversalContentRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.WhitelabelBaseUrlRepository
import com.brilatix.utils.tokenprovider.TokenProvider

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.orderahead.di.OrderAheadModule
import com.brilatix.miniappsdk.di.MiniAppSdkModule
import com.brilatix.miniappsdk.services.OfficeRequestsRepository
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.orderahead.services.OrderAheadRepository
import com.brilatix.services.ForgotPasswordRepository
import com.brilatix.services.SsoRepository
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.ixtarex.stidcontroller.di.StidModule

/**
 * The app's shared objects; every screen's component depends on it.
 */
@Singleton
@Component(modules = [AppModule::class, NetworkModule::class, DatabaseModule::class, RepositoryModule::class, InfoModule::class, OrderAheadModule::class, SignInModule::class, MiniAppSdkModule::class, MobileAccessModule::class, StidModule::class])
interface AppComponent {
    /**
     * The Application itself, as AppModule returns it, so holders are not tied to an Activity.
     */
    fun context(): Context
    /**
     * One instance for the app, the default preferences file; it is also passed to the base-URL
     * interceptor.
     */
    fun sharedPreferences(): SharedPreferences

    /**
     * The qualifier must match the one on AppModule's provider; without it Dagger looks for an
     * unqualified CoroutineScope and the graph fails to compile.
     */
    @DefaultCoroutineScope
    fun defaultCoroutineScope(): CoroutineScope

    /**
     * The Main, IO and Default dispatchers from AppModule, passed around as one object.
     */
    @DefaultDispatchersProvider
    fun defaultDispatchersProvider(): DispatchersProvider

    /**
     * The singleton client whose interceptors set the base URL, the app headers, the token and the
     * building header; Retrofit uses the same instance.
     */
    fun okHttpClient(): OkHttpClient
    fun retrofit(): Retrofit
    /**
     * Service proxies are unscoped, so each injection runs retrofit.create again over the one
     * client.
     */
    fun authApiService(): AuthApiService
    fun buildingsPublicApiService(): BuildingsPublicApiService
    fun userInfoApiService(): UserInfoApiService

    /**
     * The one Room database; the DAOs below come from it.
     */
    fun database(): HqoDatabase
    fun userInfoDao(): UserInfoDao
    fun buildingDao(): BuildingDao

    fun authRepository(): AuthRepository
    fun buildingsPublicRepository(): BuildingsPublicRepository
    fun userInfoRepository(): UserInfoRepository
    fun whitelabelBaseUrlRepository(): WhitelabelBaseUrlRepository
    fun eventsRepository(): EventsRepository
    fun homeScreenContentRepository(): HomeScreenContentRepository
    fun paymentsRepository(): PaymentsRepository
    fun communityForumRepository(): CommunityForumRepository
    fun officeCapacityRepository(): OfficeCapacityRepository
    fun preferencesRepository(): PreferencesRepository
    fun promotedArticleRepository(): PromotedArticleRepository
    fun trackRepository(): TrackRepository
    fun themeRepository(): ThemeRepository
    fun companiesRepository(): CompaniesRepository
    fun universalContentRepository(): UniversalContentRepository
    /**
     * The same type the network client reads the session token from on every call.
     */
    fun tokenProvider(): TokenProvider

    /**
     * Bound in InfoModule to UniversalHeadersProviderImpl; its headers go onto every request.
     */
    fun universalHeadersProvider(): UniversalHeadersProvider
    fun colorsProvider(): ColorsProvider
    fun gecinaIconsProvider(): GecinaIconsProvider
    fun defaultBuildingUuidProvider(): DefaultBuildingUuidProvider
    fun defaultModuleCustomizationsProvider(): DefaultModuleCustomizationsProvider
    /**
     * A singleton in InfoModule, so every component injecting it gets the same instance.
     */
    fun localLoggerListener(): LocalLoggerListener
    fun salesforceListener(): SalesforceListener
    fun trackEventListener(): TrackEventListener
    fun userUuidProvider(): UserUuidProvider
    fun zendeskCredentialsProvider(): ZendeskCredentialsProvider
    /**
     * The proxy provider's implementation class also backs ProxyApiServiceInfoProvider in
     * InfoModule.
     */
    fun miniAppHostInfoProvider(): MiniAppHostInfoProvider
    fun miniAppProxyInfoProvider(): MiniAppProxyInfoProvider
    fun officeRequestsRepository(): OfficeRequestsRepository
    fun paymentMethodRepository(): PaymentMethodRepository
    fun fontsProvider(): FontsProvider
    fun localizedStringsProvider(): LocalizedStringsProvider
    fun homeScreenConfigProvider(): HomeScreenConfigProvider
    fun utilityButtonsRepository(): UtilityButtonsRepository
    fun promotedContentRepository(): PromotedContentRepository
    fun walletRepository(): WalletRepository
    fun macRepository(): MACRepository
    fun rkStorageRepository(): RKStorageRepository
    fun orderAheadRepository(): OrderAheadRepository
    fun embraceEventsListener(): EmbraceEventsListener
    fun defaultBuildingProvider(): DefaultBuildingProvider
    fun ssoRepository(): SsoRepository
    fun forgotPasswordRepository(): ForgotPasswordRepository
    fun macManager(): MACManager
    fun macInterface(): MACInterface

    /**
     * The Application is bound as an instance and is the only input; AppModule turns it into the
     * Context binding.
     */
    @Component.Factory
    interface Factory {
        /**
         * Each call builds a new graph with its own singletons, including a separate database and
         * HTTP client.
         */
        fun create(@BindsInstance application: Application): AppComponent
    }
}
