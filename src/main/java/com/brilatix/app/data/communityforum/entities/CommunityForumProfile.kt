/*
 * Converts the forum profile's two flags both ways between the server form and the domain entity,
 * so a profile can be loaded and sent back.
 */
package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumProfileEntity

data class CommunityForumProfile(
    val nameHidden: Boolean? = null,
    val contactable: Boolean? = null
) {
    fun toDomainEntity() = CommunityForumProfileEntity(nameHidden, contactable)
}

fun CommunityForumProfileEntity.toDataEntity() = CommunityForumProfile(nameHidden, contactable)
