package com.brilatix.app.data.sso.repositories

import android.content.SharedPreferences
import com.brilatix.app.data.sso.entities.SsoAcceptRequest
import com.brilatix.app.data.sso.entities.SsoSignInRequest
import com.brilatix.app.data.sso.services.SsoApiService
import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.sso.SsoCreateUserInfoEntity
import com.brilatix.entities.sso.SsoDomainEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.services.SsoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import retrofit2.HttpException

/**
 * SSO through the app's server: the domain's providers, the sign-in once the identity provider has let the user
 * through (the token is kept like a password sign-in's, with the "is_user_authorized_via_sso" flag), and the
 * acceptance of the terms for an account it created. The server refusing the SSO session is an
 * [SsoAuthenticationException].
 */
abstract class BaseSsoRepositoryImpl(
    private val service: SsoApiService,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences
) : SsoRepository {

    class SsoAuthenticationException(cause: Throwable) : Exception("The SSO session was refused", cause)

    override suspend fun loadDomains(domain: String): SsoDomainEntity = service.loadDomains(domain).toDomainEntity()

    override suspend fun signIn(email: String, transactionUuid: String, userInfo: SsoCreateUserInfoEntity): AuthEntity {
        val auth = refusedAsSsoError {
            service.signIn(SsoSignInRequest(email, transactionUuid, userInfo.firstName, userInfo.lastName))
        }
        tokenProvider.setToken(auth.token)
        sharedPreferences.edit().putBoolean("is_user_authorized_via_sso", true).apply()
        return auth.toDomainEntity()
    }

    override suspend fun accept(email: String, transactionUuid: String, userUpdate: UserUpdateEntity): UserInfoEntity =
        refusedAsSsoError { service.accept(SsoAcceptRequest(email, transactionUuid, userUpdate.toDataEntity())) }
            .toDomainEntity()

    private inline fun <T> refusedAsSsoError(call: () -> T): T = try {
        call()
    } catch (e: HttpException) {
        throw if (e.code() == 401 || e.code() == 403) SsoAuthenticationException(e) else e
    }
}
