package com.brilatix.zensarix.data.di

import com.brilatix.zensarix.data.organizations.repositories.OrganizationRepositoryImpl
import com.brilatix.zensarix.data.organizations.services.OrganizationApiService
import com.brilatix.zensarix.services.OrganizationRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The Safety tab's data: the organization of a building (on the app's server) and the SDK keys.
 */
@Module
abstract class ZensarixDataModule {
    @Binds
    abstract fun bindOrganizationRepository(impl: OrganizationRepositoryImpl): OrganizationRepository

    @Binds
    abstract fun bindZensarixKeysProvider(impl: ZensarixKeysProviderImpl): ZensarixKeysProvider

    companion object {
        @Provides
        fun provideOrganizationApiService(retrofit: Retrofit): OrganizationApiService =
            retrofit.create(OrganizationApiService::class.java)
    }
}
