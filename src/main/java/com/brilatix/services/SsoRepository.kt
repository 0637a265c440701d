package com.brilatix.services

import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.sso.SsoCreateUserInfoEntity
import com.brilatix.entities.sso.SsoDomainEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.userinfo.UserUpdateEntity

interface SsoRepository {
    suspend fun loadDomains(domain: String): SsoDomainEntity

    /** Signs in the user that the identity provider has just let through; the session is kept like a password sign-in. */
    suspend fun signIn(email: String, transactionUuid: String, userInfo: SsoCreateUserInfoEntity): AuthEntity

    /** Accepts the terms for an account that SSO created, with the profile the user filled in. */
    suspend fun accept(email: String, transactionUuid: String, userUpdate: UserUpdateEntity): UserInfoEntity
}
