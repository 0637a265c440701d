/*
 * Navigates from a forum post: back pops the parent fragment manager's stack, comments push the
 * replies screen, and e-mail hands a mailto intent to a mail app.
 */
package com.brilatix.modules.communityforumpost.details.router

import android.content.Intent
import android.net.Uri
import com.brilatix.core.utils.extensions.pushAndReplaceFragmentAnimated
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostDetailsFragment
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import javax.inject.Inject

class CommunityForumPostRouter @Inject constructor(private val fragment: CommunityForumPostFragment) : CommunityForumPostContract.Router {

    override fun navigateBack() {
        fragment.parentFragmentManager.popBackStack()
    }

    override fun openForumPostComments(entity: CommunityForumPostEntity, userUuid: String?) {
        // A null uuid or subject reaches the replies screen as an empty string.
        fragment.parentFragmentManager.pushAndReplaceFragmentAnimated(
            CommunityForumPostDetailsFragment.newInstance(entity.uuid.orEmpty(), entity.subject.orEmpty())
        )
    }

    /** A mail to the post's sender about the post. */
    override fun openEmail(entity: CommunityForumPostEntity) {
        // A sender without an e-mail address gives a bare mailto: with no recipient; the post's
        // subject fills the mail subject.
        fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${entity.senderInfo?.email.orEmpty()}"))
            .putExtra(Intent.EXTRA_SUBJECT, entity.subject))
    }
}
