/*
 * Dagger wiring for the amenities screen: the module binds the Router and repository contracts to
 * their implementations and builds the API service from Retrofit, which must come from
 * AppComponent because no module here provides it.
 */
package com.brilatix.modules.amenities.di

import com.brilatix.app.data.amenities.repositories.AmenitiesRepositoryImpl
import com.brilatix.app.data.amenities.services.AmenitiesApiService
import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.modules.amenities.router.AmenitiesRouter
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.services.AmenitiesRepository
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [AmenitiesModule::class])
interface AmenitiesComponent {
    fun inject(fragment: AmenitiesFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance; AmenitiesRouter takes it in its constructor.
        fun create(appComponent: AppComponent, @BindsInstance fragment: AmenitiesFragment): AmenitiesComponent
    }
}

@Module
abstract class AmenitiesModule {
    @Binds
    abstract fun bindRouter(router: AmenitiesRouter): AmenitiesContract.Router

    @Binds
    abstract fun bindRepository(impl: AmenitiesRepositoryImpl): AmenitiesRepository

    companion object {
        /**
         * Unscoped, so a new Retrofit proxy is made each time the service is injected.
         */
        @Provides
        fun provideApiService(retrofit: Retrofit): AmenitiesApiService = retrofit.create(AmenitiesApiService::class.java)
    }
}
