package com.brilatix.app.data.communityforum.entities

import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity

data class CommunityForumCategory(val id: Int?, val uuid: String?, val name: String?) {
    fun toDomainEntity() = CommunityForumCategoryEntity(id, uuid, name)
}

/**
 * The same sender shape is shared by posts and replies, so both reach the domain with one sender
 * entity type.
 */
data class CommunityForumSenderInfo(
    val uuid: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val isNameHidden: Boolean?,
    val isContactable: Boolean?
) {
    fun toDomainEntity() = CommunityForumPostSenderInfoEntity(uuid, firstName, lastName, email, isNameHidden, isContactable)
}

/**
 * categoryId is an Int here, while the repository passes the category filter to the server as a
 * String.
 */
data class CommunityForumPost(
    val uuid: String?,
    val categoryId: Int?,
    val subject: String?,
    val body: String?,
    val createdAt: String?,
    val emailedAt: String?,
    val replyCount: Int?,
    val senderInfo: CommunityForumSenderInfo?
) {
    /**
     * The nested sender info is converted too; when the server left it out, it stays null instead
     * of becoming an empty entity.
     */
    fun toDomainEntity() =
        CommunityForumPostEntity(uuid, categoryId, subject, body, createdAt, emailedAt, replyCount, senderInfo?.toDomainEntity())
}

data class CommunityForumPostReply(
    val uuid: String?,
    val body: String?,
    val createdAt: String?,
    val senderInfo: CommunityForumSenderInfo?
) {
    /**
     * Converts the reply the same way as a post, including its optional sender info.
     */
    fun toDomainEntity() = CommunityForumPostReplyEntity(uuid, body, createdAt, senderInfo?.toDomainEntity())
}

/** A page of posts or replies. */
data class CommunityForumPage<T>(val data: List<T>?)
