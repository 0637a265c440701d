/*
 * Shows a post's replies and a field for writing one, passing clicks to the presenter and showing
 * what it returns. The post uuid and title come from the arguments that newInstance sets, and the
 * first page loads once the view is made. Replies are kept in a local list that grows with each
 * setReplies and shrinks on removeReply, and the adapter always gets a copy. The signed-in user's
 * uuid, read from the cached user info, decides which rows show a delete link.
 */
package com.brilatix.modules.communityforumpost.details.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentCommunityForumPostCommentsBinding
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.modules.communityforumpost.comments.adapter.CommunityForumPostCommentsAdapter
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.communityforumpost.comments.di.DaggerCommunityForumPostCommentsComponent
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter

/**
 * A post's replies, with a field to add one; the user's own replies can be deleted.
 */
class CommunityForumPostDetailsFragment :
    BaseToolbarFragment<CommunityForumPostCommentsPresenter, CommunityForumPostCommentsContract.View, FragmentCommunityForumPostCommentsBinding>(),
    CommunityForumPostCommentsContract.View {

    /**
     * Every reply shown so far; it changes only through setReplies and removeReply.
     */
    private val replies = mutableListOf<CommunityForumPostReplyEntity>()
    private lateinit var adapter: CommunityForumPostCommentsAdapter
    /**
     * Null until the cached user info arrives; rows bound before then show no delete link.
     */
    private var userUuid: String? = null

    /**
     * Read from the arguments on each access; a missing argument gives an empty string.
     */
    private val postUuid: String get() = requireArguments().getString(ARGUMENT_POST_UUID).orEmpty()

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCommunityForumPostCommentsBinding =
        FragmentCommunityForumPostCommentsBinding::inflate

    override fun getViewForBind(): CommunityForumPostCommentsContract.View = this

    override fun injectDependencies() {
        val appComponent = (requireActivity().application as HqoApplication).component
        DaggerCommunityForumPostCommentsComponent.factory().create(appComponent, this).inject(this)
        // The delete link shows on the signed-in user's own replies.
        appComponent.userInfoRepository().loadCachedUserInfo().subscribe({ userUuid = it.uuid }, {})
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lambda lets each bind read the current userUuid rather than the value it has at this
        // moment.
        adapter = CommunityForumPostCommentsAdapter({ userUuid }) { presenter.handleDeleteReplyClick(it.uuid) }
        binding.replies.layoutManager = LinearLayoutManager(requireContext())
        binding.replies.adapter = adapter
        binding.title.text = arguments?.getString(ARGUMENT_TITLE)
        binding.send.setOnClickListener {
            val text = binding.reply.text.toString()
            // Blank text, such as only spaces, sends nothing and leaves the field unchanged.
            if (text.isNotBlank()) {
                presenter.handleCreateReplyClick(CommunityForumCreatePostReplyBodyEntity(text), postUuid)
                // The field clears as soon as the text is handed off, whatever the presenter's
                // result.
                binding.reply.text.clear()
            }
        }
        super.onViewCreated(view, savedInstanceState)
        // Loads page 1 after the base onViewCreated, with the adapter and listeners already set.
        presenter.loadData(postUuid, FIRST_PAGE)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    override fun getLocalizationKeys(): MutableList<String> = mutableListOf(REPLY_HINT)

    override fun setLocalization(localization: Map<String, String>) {
        binding.reply.hint = localization[REPLY_HINT]
    }

    override fun setReplies(replies: List<CommunityForumPostReplyEntity>) {
        // Appends without removing duplicates: 10 shown plus 5 received submits 15 rows, and a
        // reply already in the list is added again.
        this.replies.addAll(replies)
        adapter.submitList(this.replies.toList())
    }

    override fun removeReply(replyUuid: String?) {
        // Removes every reply with this uuid; a null uuid removes the replies whose uuid is null.
        replies.removeAll { it.uuid == replyUuid }
        adapter.submitList(replies.toList())
    }

    /** Accepting sends the acceptance, then the reply. */
    override fun showConfirmationDialog(userUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        // Cancel only dismisses the dialog; nothing is sent.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.community_forum_accept_terms)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.updateCommunityForumAcceptances(userUuid, item, postUuid) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val ARGUMENT_POST_UUID = "post_uuid"
        private const val ARGUMENT_TITLE = "title"
        private const val REPLY_HINT = "community_forum_write_reply"
        private const val FIRST_PAGE = 1

        /**
         * Stores the post uuid and title that postUuid and onViewCreated read back.
         */
        fun newInstance(postUuid: String, title: String) = CommunityForumPostDetailsFragment().apply {
            arguments = bundleOf(ARGUMENT_POST_UUID to postUuid, ARGUMENT_TITLE to title)
        }
    }
}
