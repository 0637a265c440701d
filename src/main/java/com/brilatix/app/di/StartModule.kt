package com.brilatix.app.di

import com.brilatix.app.data.homescreen.repositories.MACRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.PromotedContentRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.RKStorageRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.UtilityButtonsRepositoryImpl
import com.brilatix.app.data.homescreen.repositories.WalletRepositoryImpl
import com.brilatix.app.data.homescreen.services.HomeScreenApiService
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
import dagger.Provides
import retrofit2.Retrofit
import javax.inject.Singleton

/**
 * What the screens of the start flow (splash, main shell, home) need: the home screen's data and the providers.
 * The repositories keep what they loaded, so they are one per app.
 */
@Module
interface StartModule {
    @Binds
    fun bindFontsProvider(impl: FontsProviderImpl): FontsProvider

    @Binds
    fun bindLocalizedStringsProvider(impl: LocalizedStringsProviderImpl): LocalizedStringsProvider

    @Binds
    fun bindHomeScreenConfigProvider(impl: HomeScreenConfigProviderImpl): HomeScreenConfigProvider

    @Binds
    @Singleton
    fun bindUtilityButtonsRepository(impl: UtilityButtonsRepositoryImpl): UtilityButtonsRepository

    @Binds
    @Singleton
    fun bindPromotedContentRepository(impl: PromotedContentRepositoryImpl): PromotedContentRepository

    @Binds
    @Singleton
    fun bindWalletRepository(impl: WalletRepositoryImpl): WalletRepository

    @Binds
    fun bindMACRepository(impl: MACRepositoryImpl): MACRepository

    @Binds
    fun bindRKStorageRepository(impl: RKStorageRepositoryImpl): RKStorageRepository

    companion object {
        @Provides
        fun provideHomeScreenApiService(retrofit: Retrofit): HomeScreenApiService =
            retrofit.create(HomeScreenApiService::class.java)
    }
}
