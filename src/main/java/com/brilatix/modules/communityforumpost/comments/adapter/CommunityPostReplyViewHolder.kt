/*
 * Binds one reply into the shared text row and shows the delete link only on replies the signed-in
 * user sent.
 */
package com.brilatix.modules.communityforumpost.comments.adapter

import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.ItemCommunityForumTextBinding
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity

/** A reply row: sender and text; the delete link shows on the user's own replies. */
class CommunityPostReplyViewHolder(
    private val binding: ItemCommunityForumTextBinding,
    private val userUuid: () -> String?
) : BaseViewHolder<CommunityForumPostReplyEntity>(binding.root) {
    override fun bindView(item: CommunityForumPostReplyEntity) {
        // Missing name parts are dropped: a first name alone shows without a trailing space, and
        // both null give an empty title.
        binding.title.text = listOfNotNull(item.senderInfo?.firstName, item.senderInfo?.lastName).joinToString(" ")
        binding.description.text = item.body
        // A null sender uuid hides the link even when userUuid() also returns null.
        binding.delete.setVisible(item.senderInfo?.uuid != null && item.senderInfo.uuid == userUuid())
    }
}
