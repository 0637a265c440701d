package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.userinfo.UserInfoEntity

import io.reactivex.functions.BiFunction

/**
 * Joins the forum's acceptances with the default building for the user of [userInfo]: "acceptances" is "true" when
 * the user accepted the forum's terms, else "false"; "userUuid" and "defaultBuildingName" are what the terms dialog
 * shows.
 */
class AcceptancesZipper(
    private val userInfo: Resource<*>
) : BiFunction<List<CommunityForumAcceptancesBodyEntity>, BuildingEntity, Map<String, String?>> {
    override fun apply(acceptances: List<CommunityForumAcceptancesBodyEntity>, building: BuildingEntity): Map<String, String?> {
        val userUuid = (userInfo.data as UserInfoEntity?)?.uuid
        return mapOf(
            "acceptances" to acceptances.any { it.userUuid == userUuid }.toString(),
            "userUuid" to userUuid,
            "defaultBuildingName" to building.name
        )
    }
}
