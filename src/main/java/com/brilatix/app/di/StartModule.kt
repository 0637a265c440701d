package com.brilatix.app.di

import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.utils.fontsprovider.FontsProviderImpl
import com.brilatix.utils.localization.LocalizedStringsProviderImpl
import dagger.Binds
import dagger.Module

/**
 * The providers that the screens of the start flow need.
 */
@Module
interface StartModule {
    @Binds
    fun bindFontsProvider(impl: FontsProviderImpl): FontsProvider

    @Binds
    fun bindLocalizedStringsProvider(impl: LocalizedStringsProviderImpl): LocalizedStringsProvider
}
