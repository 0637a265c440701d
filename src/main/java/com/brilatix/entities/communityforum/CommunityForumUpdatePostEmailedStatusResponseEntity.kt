package com.brilatix.entities.communityforum

/**
 * The server's answer to marking a forum post as e-mailed: when it was.
 */
data class CommunityForumUpdatePostEmailedStatusResponseEntity(
    val emailedAt: String? = null
)
