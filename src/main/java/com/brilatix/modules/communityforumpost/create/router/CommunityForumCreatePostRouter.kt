/*
 * Opens the forum's terms link from the new-post screen with a view intent.
 */
package com.brilatix.modules.communityforumpost.create.router

import android.content.Intent
import android.net.Uri
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import javax.inject.Inject

class CommunityForumCreatePostRouter @Inject constructor(private val fragment: CommunityForumCreatePostFragment) :
    CommunityForumCreatePostContract.Router {

    override fun openTermsOfUse(url: String?) {
        // Nothing opens for a null link.
        url ?: return
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
