package com.brilatix.entities.communityforum

/**
 * The user's community-forum privacy choices: whether their name is hidden on posts and whether others may contact
 * them.
 */
data class CommunityForumProfileEntity(
    var nameHidden: Boolean? = null,
    var contactable: Boolean? = null
)
