/*
 * Lists a post's replies in the shared text row. Each row's holder decides whether the delete link
 * shows; userUuid is a function, so it is read at bind time rather than fixed when the adapter is
 * made.
 */
package com.brilatix.modules.communityforumpost.comments.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.databinding.ItemCommunityForumTextBinding
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.modules.communityforum.adapter.diff

/** A post's replies: sender and text, with a delete link on the user's own replies. */
class CommunityForumPostCommentsAdapter(
    private val userUuid: () -> String?,
    val onDeleteClick: (CommunityForumPostReplyEntity) -> Unit
) : BaseAdapter<CommunityForumPostReplyEntity>(diff { it.uuid }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CommunityForumPostReplyEntity> {
        val binding = ItemCommunityForumTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommunityPostReplyViewHolder(binding, userUuid).also {
            // The delete link's click listener is set once per created holder, not on each bind.
            binding.delete.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, it))
        }
    }
}
