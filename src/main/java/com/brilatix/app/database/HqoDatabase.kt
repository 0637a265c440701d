package com.brilatix.app.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.companies.database.dao.CompanyDao
import com.brilatix.app.data.companies.database.entities.CompanyDb
import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.database.dao.HomeContentDao
import com.brilatix.app.data.homecontent.database.dao.HomePromotedContentDao
import com.brilatix.app.data.homecontent.database.dao.HomeScreenSpotlightContentDao
import com.brilatix.app.data.homecontent.database.dao.PromotedArticlesDao
import com.brilatix.app.data.homecontent.database.entities.EventDb
import com.brilatix.app.data.homecontent.database.entities.HomeCategoryDb
import com.brilatix.app.data.homecontent.database.entities.HomePromotedContentDb
import com.brilatix.app.data.homecontent.database.entities.PromotedArticleDb
import com.brilatix.app.data.homecontent.database.entities.homescreen.SpotlightCategoryDataDb
import com.brilatix.app.data.payments.database.dao.PaymentCardDao
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.payments.database.entities.PaymentCardDb
import com.brilatix.app.data.payments.database.entities.PaymentDb
import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.preferences.database.entities.PreferencesDb
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.app.data.rkstorage.database.entities.RKStorageDb
import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.theme.database.entities.ThemeDb
import com.brilatix.app.data.traits.database.dao.UtilityButtonDao
import com.brilatix.app.data.traits.database.entities.UtilityButtonDb
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.database.entities.UserInfoDb
import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.app.data.wallet.database.entities.WalletDb

/**
 * The app's local cache.
 */
@Database(
    entities = [
        BuildingDb::class, UserInfoDb::class, PaymentDb::class, PaymentCardDb::class, PreferencesDb::class,
        ThemeDb::class, WalletDb::class, RKStorageDb::class, UtilityButtonDb::class, CompanyDb::class,
        HomeCategoryDb::class, HomePromotedContentDb::class, PromotedArticleDb::class, SpotlightCategoryDataDb::class,
        EventDb::class
    ],
    version = 1,
    exportSchema = false
)
abstract class HqoDatabase : RoomDatabase() {
    abstract fun buildingDao(): BuildingDao
    abstract fun userInfoDao(): UserInfoDao
    abstract fun paymentDao(): PaymentDao
    abstract fun paymentCardDao(): PaymentCardDao
    abstract fun preferencesDao(): PreferencesDao
    abstract fun themeDao(): ThemeDao
    abstract fun walletDao(): WalletDao
    abstract fun rkStorageDao(): RKStorageDao
    abstract fun utilityButtonDao(): UtilityButtonDao
    abstract fun companyDao(): CompanyDao
    abstract fun homeContentDao(): HomeContentDao
    abstract fun homePromotedContentDao(): HomePromotedContentDao
    abstract fun promotedArticlesDao(): PromotedArticlesDao
    abstract fun homeScreenSpotlightContentDao(): HomeScreenSpotlightContentDao
    abstract fun eventsDao(): EventsDao
}
