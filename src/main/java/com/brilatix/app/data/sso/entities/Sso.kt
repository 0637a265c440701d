/*
 * SSO data models: identity-provider descriptions mapped to domain entities, plus the request
 * bodies for sign-in and for accepting the terms.
 */
package com.brilatix.app.data.sso.entities

import com.brilatix.app.data.userinfo.entities.UserUpdate
import com.brilatix.entities.sso.OIDCProviderEntity
import com.brilatix.entities.sso.SamlProviderEntity
import com.brilatix.entities.sso.SsoDomainEntity

data class OIDCProvider(val name: String?, val issuer: String?, val redirect_uri: String?) {
    fun toDomainEntity() = OIDCProviderEntity(name, issuer, redirect_uri)
}

data class SamlProvider(val name: String?, val singleSignonService: String?, val callbackUri: String?) {
    fun toDomainEntity() = SamlProviderEntity(name, singleSignonService, callbackUri)
}

data class SsoDomain(val oidcProviders: List<OIDCProvider>?, val samlProviders: List<SamlProvider>?, val preLoginLocalInfo: Boolean?) {
    /**
     * A null provider list stays null rather than becoming empty, and a present list is mapped
     * element by element.
     */
    fun toDomainEntity() = SsoDomainEntity(
        oidcProviders?.map { it.toDomainEntity() },
        samlProviders?.map { it.toDomainEntity() },
        preLoginLocalInfo
    )
}

data class SsoSignInRequest(val email: String, val transactionUuid: String, val firstName: String?, val lastName: String?)

/**
 * Carries a user update together with the email and transaction uuid when the terms are accepted.
 */
data class SsoAcceptRequest(val email: String, val transactionUuid: String, val user: UserUpdate)
