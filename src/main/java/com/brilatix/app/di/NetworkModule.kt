/*
 * Builds the app's HTTP stack: one OkHttpClient, one Moshi and one Retrofit, all singletons, plus
 * an unscoped Retrofit proxy for each API service. A request passes through three interceptors in
 * the order they are added: the base URL is swapped first, then the app headers and session token
 * are set, and the building-header interceptor, which is given the user-info and building DAOs,
 * runs last. Every service created here shares that client, so they all get the same headers.
 */
package com.brilatix.app.di

import android.content.Context
import android.content.SharedPreferences

import com.brilatix.app.data.auth.services.AuthApiService
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService
import com.brilatix.app.data.companies.services.CompaniesApiService
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.app.data.homescreen.services.HomeScreenApiService
import com.brilatix.app.data.payments.services.PaymentsApiService
import com.brilatix.app.data.communityforum.services.CommunityForumApiService
import com.brilatix.app.data.officecapacity.services.OfficeCapacityApiService
import com.brilatix.app.data.preferences.services.PreferencesApiService
import com.brilatix.app.data.theme.services.ThemeApiService
import com.brilatix.app.data.track.services.TrackApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.services.UserInfoApiService
import com.brilatix.app.data.whitelabelbaseurl.services.WhitelabelBaseUrlApiService
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.HqoBuildingHeaderInterceptor
import com.brilatix.core.services.UniversalHeadersProvider
import com.brilatix.utils.tokenprovider.TokenProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class NetworkModule {
    /**
     * OkHttp runs application interceptors in the order they were added, each seeing the request
     * as the earlier ones left it, so moving one changes what the next sees.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        context: Context,
        sharedPreferences: SharedPreferences,
        universalHeadersProvider: UniversalHeadersProvider,
        tokenProvider: TokenProvider,
        userInfoDao: UserInfoDao,
        buildingDao: BuildingDao
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(BaseUrlInterceptor(sharedPreferences, context))
        .addInterceptor(Interceptor { chain ->
            // The app's headers, and the session token where the call does not carry its own.
            val request = chain.request().newBuilder()
            // header() replaces any same-named header the call set, so a per-call header from
            // updateUserProfile, for example, loses to the app's value.
            universalHeadersProvider.getHeaders().forEach { (name, value) -> request.header(name, value) }
            // Read on every request, so a new token applies to the next call without rebuilding
            // the client.
            val token = tokenProvider.getToken()
            // Checked on the original request, so a call that sets its own Authorization keeps it.
            // With token "abc" and none set, the call goes out with Authorization: abc, used as
            // is; an empty token adds nothing.
            if (token.isNotEmpty() && chain.request().header(AUTHORIZATION) == null) {
                request.header(AUTHORIZATION, token)
            }
            // Later interceptors and the network see the rebuilt request, not the original.
            chain.proceed(request.build())
        })
        .addInterceptor(HqoBuildingHeaderInterceptor(userInfoDao, buildingDao))
        .build()

    /**
     * KotlinJsonAdapterFactory lets Moshi read Kotlin classes by reflection, honouring constructor
     * defaults and nullability.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * A relative path such as api/users/me first resolves to DEFAULT_BASE_URL plus that path, and
     * the RxJava2 adapter lets the services return Single.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        // BaseUrlInterceptor puts the chosen backend's scheme, host and port on every call.
        .baseUrl(DEFAULT_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Unscoped: each injection calls retrofit.create again, getting a new proxy over the same
     * client and converters.
     */
    @Provides
    fun provideAuthApiService(retrofit: Retrofit): AuthApiService = retrofit.create(AuthApiService::class.java)

    @Provides
    fun provideBuildingsPublicApiService(retrofit: Retrofit): BuildingsPublicApiService =
        retrofit.create(BuildingsPublicApiService::class.java)

    @Provides
    fun provideUserInfoApiService(retrofit: Retrofit): UserInfoApiService = retrofit.create(UserInfoApiService::class.java)

    @Provides
    fun provideWhitelabelBaseUrlApiService(retrofit: Retrofit): WhitelabelBaseUrlApiService =
        retrofit.create(WhitelabelBaseUrlApiService::class.java)

    @Provides
    fun provideHomeScreenContentApiService(retrofit: Retrofit): HomeScreenContentApiService =
        retrofit.create(HomeScreenContentApiService::class.java)

    @Provides
    fun provideHomeScreenApiService(retrofit: Retrofit): HomeScreenApiService = retrofit.create(HomeScreenApiService::class.java)

    @Provides
    fun provideThemeApiService(retrofit: Retrofit): ThemeApiService = retrofit.create(ThemeApiService::class.java)

    @Provides
    fun provideCompaniesApiService(retrofit: Retrofit): CompaniesApiService = retrofit.create(CompaniesApiService::class.java)

    @Provides
    fun providePaymentsApiService(retrofit: Retrofit): PaymentsApiService = retrofit.create(PaymentsApiService::class.java)

    @Provides
    fun providePreferencesApiService(retrofit: Retrofit): PreferencesApiService = retrofit.create(PreferencesApiService::class.java)

    @Provides
    fun provideCommunityForumApiService(retrofit: Retrofit): CommunityForumApiService =
        retrofit.create(CommunityForumApiService::class.java)

    @Provides
    fun provideOfficeCapacityApiService(retrofit: Retrofit): OfficeCapacityApiService =
        retrofit.create(OfficeCapacityApiService::class.java)

    @Provides
    fun provideTrackApiService(retrofit: Retrofit): TrackApiService = retrofit.create(TrackApiService::class.java)

    companion object {
        // Retrofit rejects a base URL whose path does not end in a slash.
        private const val DEFAULT_BASE_URL = "https://www.app-host.example/"
        // The header name that the token step looks up and sets.
        private const val AUTHORIZATION = "Authorization"
    }
}
