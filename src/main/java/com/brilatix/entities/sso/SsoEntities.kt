package com.brilatix.entities.sso

/** A company identity provider reached through OpenID Connect: its sign-in page and where it sends the user back. */
data class OIDCProviderEntity(val name: String?, val issuer: String?, val redirect_uri: String?)

/** A company identity provider reached through SAML: its single sign-on service and the app's callback. */
data class SamlProviderEntity(val name: String?, val singleSignonService: String?, val callbackUri: String?)

/** The sign-in methods of an e-mail domain; preLoginLocalInfo false also offers the app's own sign-in. */
data class SsoDomainEntity(
    val oidcProviders: List<OIDCProviderEntity>?,
    val samlProviders: List<SamlProviderEntity>?,
    val preLoginLocalInfo: Boolean?
)

/** The profile that an SSO sign-in creates when the e-mail has no account yet. */
data class SsoCreateUserInfoEntity(val firstName: String? = null, val lastName: String? = null)
