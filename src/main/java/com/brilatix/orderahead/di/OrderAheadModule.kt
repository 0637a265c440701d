/*
 * Dagger module that binds the order-ahead repository interface and two app-level services to
 * their implementations, and builds the API service from the Retrofit instance already in the
 * graph. Each @Binds only aliases a type, so every implementation class must itself be available
 * to Dagger.
 */
package com.brilatix.orderahead.di

import com.brilatix.app.di.info.DefaultBuildingProviderImpl
import com.brilatix.app.di.info.EmbraceEventsListenerImpl
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.orderahead.data.repositories.OrderAheadRepositoryImpl
import com.brilatix.orderahead.data.services.OrderAheadApiService
import com.brilatix.orderahead.services.OrderAheadRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The order-ahead data layer and the app services its screens take, for the app component.
 */
@Module
abstract class OrderAheadModule {
    @Binds
    abstract fun bindOrderAheadRepository(impl: OrderAheadRepositoryImpl): OrderAheadRepository

    @Binds
    abstract fun bindEmbraceEventsListener(impl: EmbraceEventsListenerImpl): EmbraceEventsListener

    @Binds
    abstract fun bindDefaultBuildingProvider(impl: DefaultBuildingProviderImpl): DefaultBuildingProvider

    companion object {
        @Provides
        fun provideOrderAheadApiService(retrofit: Retrofit): OrderAheadApiService =
            retrofit.create(OrderAheadApiService::class.java)
    }
}
