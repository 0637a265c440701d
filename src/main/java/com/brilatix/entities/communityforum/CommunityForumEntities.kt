/*
 * Describes community-forum data: categories, posts, replies and who sent them, and the bodies
 * sent to accept the terms, create a post or reply to one. Posts and sender info are Serializable,
 * so a post can be passed whole with its sender. Categories and replies are not Serializable.
 */
package com.brilatix.entities.communityforum

import java.io.Serializable

data class CommunityForumCategoryEntity(
    val id: Int? = null,
    val uuid: String? = null,
    val name: String? = null
)

/**
 * A forum post; Serializable, so that it travels in a screen's arguments.
 */
data class CommunityForumPostEntity(
    val uuid: String? = null,
    val categoryId: Int? = null,
    val subject: String? = null,
    val body: String? = null,
    val createdAt: String? = null,
    val emailedAt: String? = null,
    val replyCount: Int? = null,
    val senderInfo: CommunityForumPostSenderInfoEntity? = null
) : Serializable

/**
 * Who sent a post or reply; it must be Serializable because the Serializable post nests it.
 */
data class CommunityForumPostSenderInfoEntity(
    val uuid: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val isNameHidden: Boolean? = null,
    val isContactable: Boolean? = null
) : Serializable

/**
 * A reply is not Serializable, unlike a post, though it nests the same sender type.
 */
data class CommunityForumPostReplyEntity(
    val uuid: String? = null,
    val body: String? = null,
    val createdAt: String? = null,
    val senderInfo: CommunityForumPostSenderInfoEntity? = null
)

/** The user who accepted the forum's terms. */
data class CommunityForumAcceptancesBodyEntity(val userUuid: String?)

/**
 * Both privacy flags default to false, so unless the caller sets them the name is shown and the
 * sender is not contactable.
 */
data class CommunityForumCreatePostBodyEntity(
    val categoryId: Int?,
    val subject: String?,
    val body: String?,
    val isNameHidden: Boolean = false,
    val isContactable: Boolean = false
)

/**
 * The sender's name is shown unless isNameHidden is set to true.
 */
data class CommunityForumCreatePostReplyBodyEntity(
    val body: String?,
    val isNameHidden: Boolean = false
)
