/*
 * Suspending Retrofit endpoints for SSO: look up a domain's providers, sign in, and accept the
 * terms.
 */
package com.brilatix.app.data.sso.services

import com.brilatix.app.data.auth.entities.Auth
import com.brilatix.app.data.sso.entities.SsoAcceptRequest
import com.brilatix.app.data.sso.entities.SsoDomain
import com.brilatix.app.data.sso.entities.SsoSignInRequest
import com.brilatix.app.data.userinfo.entities.UserInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SsoApiService {
    @GET("api/auth/sso/domains/{domain}")
    suspend fun loadDomains(@Path("domain") domain: String): SsoDomain

    /**
     * A non-2xx reply throws HttpException, which BaseSsoRepositoryImpl turns into
     * SsoAuthenticationException for 401 and 403.
     */
    @POST("api/auth/sso/sign-in")
    suspend fun signIn(@Body request: SsoSignInRequest): Auth

    @POST("api/auth/sso/accept")
    suspend fun accept(@Body request: SsoAcceptRequest): UserInfo
}
