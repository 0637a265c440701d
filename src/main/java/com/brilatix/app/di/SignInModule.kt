/*
 * Binds the sign-in repositories and creates their Retrofit service interfaces from the injected
 * Retrofit instance.
 */
package com.brilatix.app.di

import com.brilatix.app.data.forgotpassword.repositories.ForgotPasswordRepositoryImpl
import com.brilatix.app.data.forgotpassword.services.ForgotPasswordApiService
import com.brilatix.app.data.sso.repositories.SsoRepositoryImpl
import com.brilatix.app.data.sso.services.SsoApiService
import com.brilatix.services.ForgotPasswordRepository
import com.brilatix.services.SsoRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** The sign-in screens' services: company sign-in (SSO) and the password reset. */
@Module
interface SignInModule {
    @Binds
    fun bindSsoRepository(impl: SsoRepositoryImpl): SsoRepository

    @Binds
    fun bindForgotPasswordRepository(impl: ForgotPasswordRepositoryImpl): ForgotPasswordRepository

    companion object {
        /**
         * Unscoped: each injection asks Retrofit for a new proxy that implements the service's
         * annotated endpoints.
         */
        @Provides
        fun provideSsoApiService(retrofit: Retrofit): SsoApiService = retrofit.create(SsoApiService::class.java)

        @Provides
        fun provideForgotPasswordApiService(retrofit: Retrofit): ForgotPasswordApiService =
            retrofit.create(ForgotPasswordApiService::class.java)
    }
}
