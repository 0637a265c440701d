package com.brilatix.app.di

import android.content.Context

import androidx.room.Room

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.companies.database.dao.CompanyDao
import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.database.dao.HomeContentDao
import com.brilatix.app.data.homecontent.database.dao.HomePromotedContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenSpotlightContentDao
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.payments.database.dao.PaymentCardDao
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.traits.database.dao.UtilityButtonDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.app.database.HqoDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(context: Context): HqoDatabase =
        Room.databaseBuilder(context, HqoDatabase::class.java, DATABASE_NAME).build()

    @Provides
    fun provideBuildingDao(database: HqoDatabase): BuildingDao = database.buildingDao()

    @Provides
    fun provideUserInfoDao(database: HqoDatabase): UserInfoDao = database.userInfoDao()

    @Provides
    fun providePaymentDao(database: HqoDatabase): PaymentDao = database.paymentDao()

    @Provides
    fun providePaymentCardDao(database: HqoDatabase): PaymentCardDao = database.paymentCardDao()

    @Provides
    fun providePreferencesDao(database: HqoDatabase): PreferencesDao = database.preferencesDao()

    @Provides
    fun provideThemeDao(database: HqoDatabase): ThemeDao = database.themeDao()

    @Provides
    fun provideWalletDao(database: HqoDatabase): WalletDao = database.walletDao()

    @Provides
    fun provideRKStorageDao(database: HqoDatabase): RKStorageDao = database.rkStorageDao()

    @Provides
    fun provideUtilityButtonDao(database: HqoDatabase): UtilityButtonDao = database.utilityButtonDao()

    @Provides
    fun provideCompanyDao(database: HqoDatabase): CompanyDao = database.companyDao()

    @Provides
    fun provideHomeContentDao(database: HqoDatabase): HomeContentDao = database.homeContentDao()

    @Provides
    fun provideHomePromotedContentDao(database: HqoDatabase): HomePromotedContentDao =
        database.homePromotedContentDao()

    @Provides
    fun providePromotedArticlesDao(database: HqoDatabase): PromotedArticlesDao = database.promotedArticlesDao()

    @Provides
    fun provideHomeScreenSpotlightContentDao(database: HqoDatabase): HomeScreenSpotlightContentDao =
        database.homeScreenSpotlightContentDao()

    @Provides
    fun provideEventsDao(database: HqoDatabase): EventsDao = database.eventsDao()

    companion object {
        private const val DATABASE_NAME = "hqo_database"
    }
}
