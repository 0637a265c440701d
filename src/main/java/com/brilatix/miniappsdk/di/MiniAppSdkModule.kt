/*
 * Dagger wiring for the mini-app proxy. One Retrofit, bound under a private name, feeds both proxy
 * API services, and each service is wrapped in its repository implementation. No provider here is
 * scoped, so each injection builds a new client, Moshi and Retrofit.
 */
package com.brilatix.miniappsdk.di

import com.brilatix.miniappsdk.data.repositories.OfficeRequestsRepositoryImpl
import com.brilatix.miniappsdk.data.repositories.PaymentMethodRepositoryImpl
import com.brilatix.miniappsdk.services.OfficeProxyApiService
import com.brilatix.miniappsdk.services.OfficeRequestsRepository
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.miniappsdk.services.PaymentsProxyApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import javax.inject.Named

/**
 * The mini-app SDK's proxy calls, on a Retrofit of their own built from what the host tells through
 * [ProxyApiServiceInfoProvider] (base URL, interceptors, extra Moshi adapters, debug logging).
 */
@Module
object MiniAppSdkModule {

    @Provides
    @Named(PROXY)
    fun provideProxyRetrofit(info: ProxyApiServiceInfoProvider): Retrofit {
        val client = OkHttpClient.Builder().apply {
            // Host interceptors run in the provider's order and before the logging one, so the log
            // shows each request after the host's interceptors have changed it.
            info.getInterceptors().forEach { addInterceptor(it) }
            // BODY logging prints headers and whole bodies, so it is added only when isDebug() is
            // true.
            if (info.isDebug()) addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }.build()
        val moshi = Moshi.Builder().apply {
            info.getMoshiAdapters().forEach { add(it) }
            // Moshi tries adapters in the order they were added. Host adapters therefore take
            // precedence, and KotlinJsonAdapterFactory, added last, handles only the types none of
            // them claims.
            add(KotlinJsonAdapterFactory())
        }.build()
        // Retrofit rejects a base URL whose path does not end in "/". The RxJava 2 call adapter
        // lets service methods return Rx types.
        return Retrofit.Builder()
            .baseUrl(info.getBaseUrl())
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    /**
     * Both services come from the same named Retrofit, so they share the client, the converter and
     * the base URL.
     */
    @Provides
    fun provideOfficeProxyApiService(@Named(PROXY) retrofit: Retrofit): OfficeProxyApiService =
        retrofit.create(OfficeProxyApiService::class.java)

    @Provides
    fun providePaymentsProxyApiService(@Named(PROXY) retrofit: Retrofit): PaymentsProxyApiService =
        retrofit.create(PaymentsProxyApiService::class.java)

    /**
     * Each repository takes the service provided just above and has no other dependency.
     */
    @Provides
    fun provideOfficeRequestsRepository(service: OfficeProxyApiService): OfficeRequestsRepository =
        OfficeRequestsRepositoryImpl(service)

    @Provides
    fun providePaymentMethodRepository(service: PaymentsProxyApiService): PaymentMethodRepository =
        PaymentMethodRepositoryImpl(service)

    /**
     * This qualifier keeps the proxy Retrofit apart from any other Retrofit binding in the graph.
     */
    private const val PROXY = "miniAppProxy"
}
