/*
 * Moves from the forum list to its child screens by pushing a new fragment on the forum fragment's
 * parent fragment manager through the animated replace helper.
 */
package com.brilatix.modules.communityforum.router

import com.brilatix.core.utils.extensions.pushAndReplaceFragmentAnimated
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import javax.inject.Inject

class CommunityForumRouter @Inject constructor(private val fragment: CommunityForumFragment) : CommunityForumContract.Router {

    override fun createPost() {
        // The create screen is built without arguments.
        fragment.parentFragmentManager.pushAndReplaceFragmentAnimated(CommunityForumCreatePostFragment.newInstance())
    }

    override fun openPostItem(item: CommunityForumPostEntity, categoryName: String, link: String?, sharedElements: Map<android.view.View, String>) {
        // The post screen is built from the post and its category name.
        fragment.parentFragmentManager.pushAndReplaceFragmentAnimated(CommunityForumPostFragment.newInstance(item, categoryName))
    }
}
