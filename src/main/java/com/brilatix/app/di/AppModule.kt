/*
 * Supplies the app's basic Android and coroutine objects: the context, the default preferences,
 * the dispatchers and a main-thread scope.
 */
package com.brilatix.app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
class AppModule {
    /**
     * Unscoped, but it returns the one Application each time.
     */
    @Provides
    fun provideContext(application: Application): Context = application

    /**
     * Uses the deprecated android.preference helper, whose warning is suppressed.
     */
    @Provides
    @Singleton
    @Suppress("DEPRECATION")
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @Provides
    @Singleton
    @DefaultDispatchersProvider
    fun provideDispatchersProvider(): DispatchersProvider = object : DispatchersProvider {
        override val main: CoroutineDispatcher = Dispatchers.Main
        override val io: CoroutineDispatcher = Dispatchers.IO
        override val default: CoroutineDispatcher = Dispatchers.Default
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its siblings. Work starts
     * on Main unless it switches dispatcher, and nothing here cancels the scope.
     */
    @Provides
    @Singleton
    @DefaultCoroutineScope
    fun provideCoroutineScope(@DefaultDispatchersProvider dispatchers: DispatchersProvider): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatchers.main)
}
