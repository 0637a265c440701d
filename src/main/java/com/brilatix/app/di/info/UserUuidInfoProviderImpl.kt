/*
 * Supplies the user's uuid as a String Observable derived from the user info resource stream.
 */
package com.brilatix.app.di.info

import com.brilatix.core.di.UserUuidProvider
import com.brilatix.services.UserInfoRepository
import io.reactivex.Observable
import javax.inject.Inject

class UserUuidInfoProviderImpl @Inject constructor(
    private val userInfoRepository: UserInfoRepository
) : UserUuidProvider {
    override fun getUserUuid(): Observable<String> =
        userInfoRepository.loadUserInfo()
            .skipWhile {
                // Drops only leading emissions without data; later ones map to an empty string.
                it.data == null
            }
            .map(UserUuidInfoProviderImplLambda.USER_UUID)
            .cast(String::class.java)
}
