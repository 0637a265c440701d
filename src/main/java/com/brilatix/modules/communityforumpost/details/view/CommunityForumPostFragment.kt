/*
 * Shows one community forum post, taken from the fragment arguments, once the presenter passes the
 * viewer's user info to setPost. onViewCreated asks the presenter to load data by the post's uuid,
 * and setPost then fills in the subject, body, date, sender label and comment count and decides
 * which actions are shown. The post itself is always reread from the arguments, never from
 * presenter data. setLocalization stores the texts that every label and dialog looks up by the
 * keys declared in the companion. Deleting needs a confirmation dialog before
 * presenter.deletePost, and showSuccessfulDeleteDialog pops back to the previous screen.
 */
package com.brilatix.modules.communityforumpost.details.view

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.formatUITime
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.pushAndReplaceFragmentAnimated
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentCommunityForumPostBinding
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.modules.communityforumpost.details.di.CommunityForumPostComponent
import com.brilatix.modules.communityforumpost.details.di.DaggerCommunityForumPostComponent
import com.brilatix.modules.communityforumpost.details.presenter.CommunityForumPostPresenter
import io.embrace.android.embracesdk.Embrace
import java.text.SimpleDateFormat
import java.util.Locale

class CommunityForumPostFragment : BaseFragment<CommunityForumPostPresenter, CommunityForumPostContract.View,
        FragmentCommunityForumPostBinding>(), CommunityForumPostContract.View {

    /**
     * Stays null until setLocalization runs; every lookup uses safe calls, so a missing map or key
     * leaves a label or dialog text null instead of throwing.
     */
    var localizedStrings: Map<String, String>? = null

    /**
     * Built on first access from injectDependencies; the fragment must be attached to an activity
     * whose application is HqoApplication, or the cast throws.
     */
    private val component: CommunityForumPostComponent by lazy {
        DaggerCommunityForumPostComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    companion object {
        /**
         * Bundle keys written by newInstance and read back by getPostEntity and onViewCreated.
         */
        private const val ARGUMENT_COMMUNITY_POST = "community_post_entity"
        private const val ARGUMENT_TITLE = "title"

        /**
         * Localization keys; a key used below but left out of getLocalizationKeys would look up a
         * null text.
         */
        private const val COMMUNITY_FORUM_POSTED_ME = "community_forum_posted_me"
        private const val COMMUNITY_FORUM_ANONYMOUS = "community_forum_Anonymous"
        private const val COMMUNITY_FORUM_COMMENT_POSTED = "community_forum_comment_posted"
        private const val COMMUNITY_FORUM_COMMENTS_POSTED = "community_forum_comments_posted"
        private const val AUTH_ASSURE_YOU_SURE = "auth_Are_you_sure"
        private const val COMMUNITY_FORUM_YES_DELETE = "community_forum_yes_delete"
        private const val COMMUNITY_FORUM_WILL_DELETE = "community_forum_will_delete"
        private const val CONSTANTS_GO_BACK = "constants_Go_Back"
        private const val COMMUNITY_FORUM_POST_DELETED = "community_forum_post_deleted"
        private const val COMMUNITY_FORUM_BACK_TO_FORUM = "community_forum_back_to_forum"
        private const val COMMUNITY_FORUM_DELETED = "community_forum_deleted"

        /**
         * Pattern handed to parseDate for createdAt: millisecond precision with a quoted, literal
         * Z suffix.
         */
        private const val UTC_ISO8601_DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

        fun newInstance(
                entity: CommunityForumPostEntity, title: String
        ) = CommunityForumPostFragment().apply {
            // The entity is stored as a Serializable, which is why getPostEntity reads it back
            // with getSerializableExtra.
            arguments = bundleOf(
                    ARGUMENT_COMMUNITY_POST to entity,
                    ARGUMENT_TITLE to title
            )
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCommunityForumPostBinding = FragmentCommunityForumPostBinding::inflate

    override fun getLocalizationKeys() = listOf(
            COMMUNITY_FORUM_POSTED_ME,
            COMMUNITY_FORUM_ANONYMOUS,
            COMMUNITY_FORUM_COMMENT_POSTED,
            COMMUNITY_FORUM_COMMENTS_POSTED,
            AUTH_ASSURE_YOU_SURE,
            COMMUNITY_FORUM_YES_DELETE,
            COMMUNITY_FORUM_WILL_DELETE,
            CONSTANTS_GO_BACK,
            COMMUNITY_FORUM_POST_DELETED,
            COMMUNITY_FORUM_BACK_TO_FORUM,
            COMMUNITY_FORUM_DELETED
    )

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CommunityForumPostContract.View = this

    override fun applyColors() {
        setColorToViews(
                colorsProvider.defaultTextColor, binding.title, binding.date, binding.details, binding.description
        )
    }

    /**
     * Rereads the argument on every call; returns null if the fragment was created without
     * newInstance arguments, which disables almost all of setPost.
     */
    fun getPostEntity(): CommunityForumPostEntity? =
            arguments?.getSerializableExtra(CommunityForumPostEntity::class.java, ARGUMENT_COMMUNITY_POST)

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
        fontsProvider.bodyFont.applyToViews(binding.senderName)
        fontsProvider.bodyFont.applyToViews(binding.date)
        fontsProvider.bodyFont.applyToViews(binding.time)
        fontsProvider.bodyFont.applyToViews(binding.details)
        fontsProvider.bodyFont.applyToViews(binding.description)
        fontsProvider.bodyFont.applyToViews(binding.comments)
        fontsProvider.bodyFont.applyToViews(binding.actionButton)
        fontsProvider.bodyFont.applyToViews(binding.postIsLive)
        fontsProvider.bodyFont.applyToViews(binding.deletePost)
        fontsProvider.applyToCollapsingToolbar(binding.collapsing)
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.enableBackButton(binding.toolbar)
        // Back navigation pops this fragment instead of finishing the activity.
        binding.toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        (activity as? AppCompatActivity)?.supportActionBar?.title = arguments?.getString(ARGUMENT_TITLE)
        // The uuid may be null here if the arguments are missing; the presenter receives it as is.
        presenter.loadData(getPostEntity()?.uuid)

        // The cast assumes the toolbar is a direct child of a CollapsingToolbarLayout. Adding the
        // status bar height pushes the toolbar below a status bar the content draws under.
        val contentLayoutParams = (binding.toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams)
        contentLayoutParams.topMargin += requireContext().getStatusBarHeight()
        binding.toolbar.layoutParams = contentLayoutParams

        binding.actionButton.setOnClickListener {
            presenter.handleEmailClick(getPostEntity())
        }

        binding.deletePost.setOnClickListener {
            AlertDialog.Builder(requireContext())
                    .setTitle(localizedStrings?.get(AUTH_ASSURE_YOU_SURE))
                    .setIcon(R.drawable.ic_send)
                    .setMessage(localizedStrings?.get(COMMUNITY_FORUM_WILL_DELETE))
                    .setPositiveButton(localizedStrings?.get(COMMUNITY_FORUM_YES_DELETE)) { dialog, _ ->
                        dialog.dismiss()
                        // If the post or its uuid is missing, nothing is deleted and an
                        // IllegalArgumentException is reported to Embrace instead.
                        getPostEntity()?.uuid?.let { presenter.deletePost(it) }
                                ?: Embrace.getInstance().logError(IllegalArgumentException(
                                        requireContext().getString(R.string.community_error_empty_post_uuid)
                                ))
                    }
                    .setNegativeButton(localizedStrings?.get(CONSTANTS_GO_BACK)) { _, _ -> }
                    .setCancelable(true)
                    .show()
        }
    }

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
    }

    override fun setPost(entity: UserInfoEntity?) {
        // Both uuids are nullable; a post without a sender uuid never counts as authored by the
        // viewer.
        val isAuthor = getPostEntity()?.senderInfo?.uuid?.let { it == entity?.uuid } ?: false
        // All view population happens only when the arguments hold a post, and this is the only
        // place the container is made visible.
        getPostEntity()?.let { post ->
            binding.container.visibility = View.VISIBLE
            binding.title.text = post.subject
            binding.description.text = post.body
            // When parsing yields null, the date and time views keep their layout text.
            val createdTime = post.createdAt.parseDate(UTC_ISO8601_DEFAULT_DATE_FORMAT)

            createdTime?.let {
                // Full weekday, full month name, two-digit day and four-digit year, formatted in
                // the device locale.
                binding.date.text = SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault()).format(createdTime)
                binding.time.text = createdTime.formatUITime()
            }
            // The author check wins over a hidden name, so the viewer's own anonymous post still
            // shows the "posted by me" text.
            binding.senderName.text = if (isAuthor) {
                localizedStrings?.get(COMMUNITY_FORUM_POSTED_ME)
            } else {
                if (post.senderInfo?.isNameHidden == true) localizedStrings?.get(COMMUNITY_FORUM_ANONYMOUS)
                else getString(R.string.community_post_name,
                                post.senderInfo?.firstName.orEmpty(),
                                post.senderInfo?.lastName.orEmpty()
                        )
            }
            // Only a count of exactly 1 uses the singular text. For a count of 3, {count} becomes
            // "3"; a null count is not 1, so it takes the plural text with "0".
            binding.comments.text = if (post.replyCount != 1) {
                localizedStrings?.get(COMMUNITY_FORUM_COMMENTS_POSTED)?.replace("{count}", post.replyCount?.toString() ?: "0")
            } else {
                localizedStrings?.get(COMMUNITY_FORUM_COMMENT_POSTED)
            }
            // Opens the comment thread only when the current argument subject is non-empty; the
            // post uuid falls back to an empty string.
            binding.comments.setOnClickListener(View.OnClickListener {
                val title = getPostEntity()?.subject
                if (!title.isNullOrEmpty()) {
                    activity?.supportFragmentManager?.pushAndReplaceFragmentAnimated(
                            CommunityForumPostDetailsFragment.newInstance(
                                    post.uuid.orEmpty(), title
                            )
                    )
                }
            })

            // Contact action appears only if the post has no emailedAt value, the sender is
            // contactable and the viewer is not the author.
            binding.actionButton.setVisible(
                post.emailedAt.isNullOrBlank() &&
                    post.senderInfo?.isContactable == true && !isAuthor
            )

            binding.deleteLayout.setVisible(isAuthor)

            // OR-ing in the underline flag keeps the existing paint flags, and repeating it on a
            // later setPost changes nothing.
            binding.deletePost.paintFlags = binding.deletePost.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * Not cancelable, so the only way out is the button, which pops this fragment off the back
     * stack.
     */
    override fun showSuccessfulDeleteDialog() {
        AlertDialog.Builder(requireContext())
                .setTitle(localizedStrings?.get(COMMUNITY_FORUM_DELETED))
                .setIcon(R.drawable.ic_card_action_done_mark)
                .setMessage(localizedStrings?.get(COMMUNITY_FORUM_POST_DELETED))
                .setPositiveButton(localizedStrings?.get(COMMUNITY_FORUM_BACK_TO_FORUM)) { dialog, _ ->
                    dialog.dismiss()
                    parentFragmentManager.popBackStack()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * Progress is shown at activity level, not inside this fragment's layout.
     */
    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }
}
