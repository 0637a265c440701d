/*
 * The auth repository that Dagger injects. It passes the API service, shared preferences, token
 * provider and a long list of DAOs straight to BaseAuthRepositoryImpl, which supplies all of its
 * behavior. The DAOs cover buildings, payments and cards, preferences, theme, user info, wallet,
 * storage, utility buttons, home content, promoted articles and companies. Handing all of them to
 * the auth base class gives that class access to each of these stores.
 */
package com.brilatix.app.data.auth.repositories

import android.content.Context
import android.content.SharedPreferences

import com.brilatix.app.data.auth.services.AuthApiService
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.companies.database.dao.CompanyDao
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
import com.brilatix.utils.tokenprovider.TokenProvider

import javax.inject.Inject

/**
 * Every constructor parameter must be bindable in the Dagger graph that builds this class. A store
 * added to the base class needs a new parameter here and a matching argument in the super call
 * below, placed in the base constructor's order.
 */
class AuthRepositoryImpl @Inject constructor(
    context: Context,
    service: AuthApiService,
    sharedPreferences: SharedPreferences,
    tokenProvider: TokenProvider,
    buildingsDao: BuildingDao,
    paymentDao: PaymentDao,
    preferencesDao: PreferencesDao,
    themeDao: ThemeDao,
    userInfoDao: UserInfoDao,
    walletDao: WalletDao,
    rkStorageDao: RKStorageDao,
    paymentCardsDao: PaymentCardDao,
    utilityButtonsDao: UtilityButtonDao,
    homeContentDao: HomeContentDao,
    homePromotedContentDao: HomePromotedContentDao,
    homeScreenSpotlightContentDao: HomeScreenSpotlightContentDao,
    promotedArticlesDao: PromotedArticlesDao,
    companyDao: CompanyDao
) : BaseAuthRepositoryImpl(
    context, service, sharedPreferences, tokenProvider, buildingsDao, paymentDao, preferencesDao, themeDao,
    userInfoDao, walletDao, rkStorageDao, paymentCardsDao, utilityButtonsDao, homeContentDao,
    homePromotedContentDao, homeScreenSpotlightContentDao, promotedArticlesDao, companyDao
)
