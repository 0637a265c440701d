/*
 * Builds Zendesk credentials by combining the user's info with the default building uuid. The user
 * info stream is mapped to an entity, using an empty one when a resource has no data. Emissions
 * are skipped until an entity with a non-empty uuid arrives, and only that first one is taken.
 * firstOrError fails the Single if the stream ends before then. The result is zipped with the
 * default building uuid Single, and the user's deviceToken becomes the jwtToken.
 */
package com.brilatix.app.di.info

import android.content.Context
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.ZendeskCredentialsProvider
import com.brilatix.core.entities.zendesk.ZendeskCredentials
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.services.UserInfoRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class ZendeskCredentialsProviderImpl @Inject constructor(
    private val context: Context,
    private val userInfoRepository: UserInfoRepository,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
) : ZendeskCredentialsProvider {

    override fun getZendeskCredentials(): Single<ZendeskCredentials> {
        return userInfoRepository.loadUserInfo()
            .map { resource -> resource.data ?: UserInfoEntity() }
            .skipWhile { userInfoEntity -> userInfoEntity.uuid.isNullOrEmpty() }
            .firstOrError()
            .zipWith(defaultBuildingUuidProvider.getDefaultBuildingUuid, BiFunction { userInfoEntity, defaultBuildingUuid ->
                ZendeskCredentials(
                    priorityEmail = userInfoEntity.priorityEmail,
                    secondaryEmail = userInfoEntity.secondaryEmail,
                    fullName = userInfoEntity.fullName,
                    jwtToken = userInfoEntity.deviceToken,
                    uuid = defaultBuildingUuid
                )
            })
    }

}
