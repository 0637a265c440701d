/*
 * Leaves the replies screen for outside targets: the terms link goes out as a view intent for its
 * URI, and a profile request is only logged.
 */
package com.brilatix.modules.communityforumpost.comments.router

import android.content.Intent
import android.net.Uri
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostDetailsFragment
import timber.log.Timber
import javax.inject.Inject

class CommunityForumPostCommentsRouter @Inject constructor(private val fragment: CommunityForumPostDetailsFragment) :
    CommunityForumPostCommentsContract.Router {

    override fun openTermsOfUse(termsUrl: String?) {
        // A null link opens nothing.
        termsUrl ?: return
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)))
    }

    /** The sender's profile screen is not in the build yet: the route is logged. */
    override fun openProfile(postSenderEntity: CommunityForumPostSenderInfoEntity?, link: String?) {
        // With a null sender, the uuid is logged as null.
        Timber.w("The profile screen of %s is not in the build", postSenderEntity?.uuid)
    }
}
