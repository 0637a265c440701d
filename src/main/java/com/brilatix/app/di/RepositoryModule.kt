/*
 * Tells Dagger which implementation to supply for each repository and provider interface the app
 * injects. Each @Binds method is abstract: Dagger builds the parameter type from its own binding,
 * usually its @Inject constructor, and hands it out as the declared interface. No object is
 * created in this module. Bindings marked @Singleton give one shared instance per component that
 * carries that scope. Unmarked bindings build a new instance at every injection, so state held
 * inside those implementations is not shared between consumers.
 */
package com.brilatix.app.di

import com.brilatix.macmanager.data.MACInterface
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.app.data.auth.repositories.AuthRepositoryImpl
import com.brilatix.app.data.buildings.repositories.BuildingsPublicRepositoryImpl
import com.brilatix.app.data.companies.repositories.BaseCompaniesRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.EventsRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.HomeScreenContentRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.PromotedArticleRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.UniversalContentRepositoryImpl
import com.brilatix.app.data.payments.repositories.PaymentsRepositoryImpl
import com.brilatix.app.data.theme.repositories.ThemeRepositoryImpl
import com.brilatix.app.data.track.repositories.TrackRepositoryImpl
import com.brilatix.app.data.userinfo.repositories.UserInfoRepositoryImpl
import com.brilatix.app.data.whitelabelbaseurl.repositories.WhitelabelBaseUrlRepositoryImpl
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.EventsRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.OfficeCapacityRepository
import com.brilatix.services.PreferencesRepository
import com.brilatix.app.data.officecapacity.repositories.OfficeCapacityRepositoryImpl
import com.brilatix.app.data.preferences.repositories.PreferencesRepositoryImpl
import com.brilatix.app.data.communityforum.repositories.CommunityForumRepositoryImpl
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.UniversalContentRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.WhitelabelBaseUrlRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import com.brilatix.utils.tokenprovider.TokenProviderImpl
import com.brilatix.app.data.homescreen.repositories.MACRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.PromotedContentRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.RKStorageRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.UtilityButtonsRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.WalletRepositoryImpl
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.services.MACRepository
import com.brilatix.services.PromotedContentRepository
import com.brilatix.services.RKStorageRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.services.WalletRepository
import com.brilatix.utils.fontsprovider.FontsProviderImpl
import com.brilatix.utils.homescreenconfigprovider.HomeScreenConfigProvider
import com.brilatix.utils.homescreenconfigprovider.HomeScreenConfigProviderImpl
import com.brilatix.utils.localization.LocalizedStringsProviderImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
interface RepositoryModule {
    /**
     * Scoped: every consumer of AuthRepository receives the same AuthRepositoryImpl, so anything
     * it keeps in memory is seen component-wide.
     */
    @Binds
    @Singleton
    fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    @Singleton
    fun bindBuildingsPublicRepository(impl: BuildingsPublicRepositoryImpl): BuildingsPublicRepository

    @Binds
    @Singleton
    fun bindUserInfoRepository(impl: UserInfoRepositoryImpl): UserInfoRepository

    /**
     * Unscoped, unlike the three bindings above, so each injection point gets its own
     * WhitelabelBaseUrlRepositoryImpl.
     */
    @Binds
    fun bindWhitelabelBaseUrlRepository(impl: WhitelabelBaseUrlRepositoryImpl): WhitelabelBaseUrlRepository

    @Binds
    fun bindEventsRepository(impl: EventsRepositoryImpl): EventsRepository

    /**
     * One instance: it remembers whether the home screen has more pages.
     */
    @Binds
    @Singleton
    fun bindHomeScreenContentRepository(impl: HomeScreenContentRepositoryImpl): HomeScreenContentRepository

    @Binds
    fun bindPromotedArticleRepository(impl: PromotedArticleRepositoryImpl): PromotedArticleRepository

    @Binds
    fun bindUniversalContentRepository(impl: UniversalContentRepositoryImpl): UniversalContentRepository

    @Binds
    fun bindThemeRepository(impl: ThemeRepositoryImpl): ThemeRepository

    /**
     * CompaniesRepository is served by BaseCompaniesRepositoryImpl; changing this parameter type
     * swaps the implementation for every consumer at once.
     */
    @Binds
    fun bindCompaniesRepository(impl: BaseCompaniesRepositoryImpl): CompaniesRepository

    @Binds
    fun bindPaymentsRepository(impl: PaymentsRepositoryImpl): PaymentsRepository

    @Binds
    fun bindTrackRepository(impl: TrackRepositoryImpl): TrackRepository

    @Binds
    fun bindCommunityForumRepository(impl: CommunityForumRepositoryImpl): CommunityForumRepository

    @Binds
    fun bindOfficeCapacityRepository(impl: OfficeCapacityRepositoryImpl): OfficeCapacityRepository

    @Binds
    fun bindPreferencesRepository(impl: PreferencesRepositoryImpl): PreferencesRepository

    /**
     * Unscoped, so each injection creates a new TokenProviderImpl; a token it keeps in an instance
     * field belongs to that instance only.
     */
    @Binds
    fun bindTokenProvider(impl: TokenProviderImpl): TokenProvider

    /**
     * MACManager comes from a separate library package but is bound like the app's own classes, so
     * Dagger must have a binding that can construct it.
     */
    @Binds
    fun bindMACInterface(impl: MACManager): MACInterface

    @Binds
    fun bindFontsProvider(impl: FontsProviderImpl): FontsProvider

    @Binds
    fun bindLocalizedStringsProvider(impl: LocalizedStringsProviderImpl): LocalizedStringsProvider

    @Binds
    fun bindHomeScreenConfigProvider(impl: HomeScreenConfigProviderImpl): HomeScreenConfigProvider

    /**
     * UtilityButtons, PromotedContent and Wallet repositories are each one shared instance; the
     * MAC and RKStorage bindings below are not scoped.
     */
    @Binds
    @Singleton
    fun bindUtilityButtonsRepository(impl: UtilityButtonsRepositoryImpl): UtilityButtonsRepository

    @Binds
    @Singleton
    fun bindPromotedContentRepository(impl: PromotedContentRepositoryImpl): PromotedContentRepository

    @Binds
    @Singleton
    fun bindWalletRepository(impl: WalletRepositoryImpl): WalletRepository

    /**
     * Unscoped: each injection gets a fresh MACRepositoryImpl.
     */
    @Binds
    fun bindMACRepository(impl: MACRepositoryImpl): MACRepository

    @Binds
    fun bindRKStorageRepository(impl: RKStorageRepositoryImpl): RKStorageRepository
}
