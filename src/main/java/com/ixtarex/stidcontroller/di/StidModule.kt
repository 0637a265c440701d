/*
 * Gives Dagger the STID Retrofit service, its repository and the ArcBlue SDK. The service's base
 * URL is read from preferences each time the service is provided, and DEFAULT_STID_API_URL is used
 * when the preference is unset; Retrofit requires that URL to end in "/". None of the providers is
 * scoped, so each injection builds a new instance.
 */
package com.ixtarex.stidcontroller.di

import android.content.Context
import android.content.SharedPreferences

import com.evrivo.developmentkit.ArcBlue
import com.ixtarex.stidcontroller.repositories.StidRepositoryImpl
import com.ixtarex.stidcontroller.services.StidApiService
import com.ixtarex.stidcontroller.services.StidRepository
import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The STID API and SDK for the access screens' components. The API's base URL is the
 * `stidApiUrl` preference (the building's STID integration).
 */
@Module
class StidModule {

    /**
     * RxJava2CallAdapterFactory lets StidApiService return io.reactivex.Single, and Moshi reads
     * UUIDResponse through its generated adapter.
     */
    @Provides
    fun provideStidApiService(sharedPreferences: SharedPreferences): StidApiService = Retrofit.Builder()
        .baseUrl(sharedPreferences.getString(STID_API_URL, null) ?: DEFAULT_STID_API_URL)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(StidApiService::class.java)

    @Provides
    fun provideStidRepository(service: StidApiService): StidRepository = StidRepositoryImpl(service)

    @Provides
    fun provideArcBlue(context: Context): ArcBlue = ArcBlue(context)

    companion object {
        const val STID_API_URL = "stidApiUrl"
        const val DEFAULT_STID_API_URL = "https://stid-api.example/"
    }
}
