package com.brilatix.modules.communityforumpost.create.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.userinfo.UserInfoEntity

import io.reactivex.functions.Function

// Tells whether the current user is among the given acceptances.
// classId tells which screen asks: 0 the new post, 1 a reply; both ask the same.
class AcceptancesResourceMapper(
    private val resource: Resource<*>,
    private val classId: Int
) : Function<List<CommunityForumAcceptancesBodyEntity>, Boolean> {
    /**
     * An empty list gives false. A null userUuid matches when the user's uuid is also null, since
     * == treats two nulls as equal.
     */
    override fun apply(t: List<CommunityForumAcceptancesBodyEntity>): Boolean {
        return t.any { it.userUuid == (resource.data as UserInfoEntity?)?.uuid }
    }
}
