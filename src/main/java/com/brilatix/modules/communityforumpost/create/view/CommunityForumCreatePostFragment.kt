/*
 * Collects a new forum post and shows the results of the presenter's work. The submit button reads
 * the form into a body entity and hands it to the presenter. The presenter answers through
 * setCategories, setLocalization, the terms dialog and the success dialog. The terms dialog's OK
 * sends the acceptance along with the same post, and the success dialog's button pops back to the
 * previous screen. Categories and texts are kept in fields because the submit click and the
 * success dialog read them later.
 */
package com.brilatix.modules.communityforumpost.create.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.databinding.FragmentCommunityForumCreatePostBinding
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.di.DaggerCommunityForumCreatePostComponent
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter

/**
 * A new post: category, subject, text, and whether the name is hidden and the sender may be mailed.
 */
class CommunityForumCreatePostFragment :
    BaseToolbarFragment<CommunityForumCreatePostPresenter, CommunityForumCreatePostContract.View, FragmentCommunityForumCreatePostBinding>(),
    CommunityForumCreatePostContract.View {

    /**
     * Kept in the same order as the spinner's items, so the selected position indexes into it.
     */
    private var categories: List<CommunityForumCategoryEntity> = emptyList()
    /**
     * The last texts received; the success dialog reads its title and button text from here.
     */
    private var localization: Map<String, String> = emptyMap()

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCommunityForumCreatePostBinding =
        FragmentCommunityForumCreatePostBinding::inflate

    override fun getViewForBind(): CommunityForumCreatePostContract.View = this

    override fun injectDependencies() {
        DaggerCommunityForumCreatePostComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The form is read at click time, so edits made up to the tap are sent.
        binding.submit.setOnClickListener {
            // Before setCategories runs, or with no selection (position -1), getOrNull gives a
            // null category id instead of an index error.
            presenter.handleCreatePostClick(
                CommunityForumCreatePostBodyEntity(
                    categories.getOrNull(binding.category.selectedItemPosition)?.id,
                    binding.subject.text.toString(),
                    binding.body.text.toString(),
                    binding.hideName.isChecked,
                    binding.contactable.isChecked
                )
            )
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * No screen-specific colors or fonts are applied.
     */
    override fun applyColors() {
    }

    override fun applyFonts() {
    }

    override fun getLocalizationKeys(): List<String> = listOf(SUBJECT, BODY, SUCCESS_TITLE, SUCCESS_BUTTON)

    /**
     * Missing keys leave the hints null.
     */
    override fun setLocalization(localization: Map<String, String>) {
        this.localization = localization
        binding.subject.hint = localization[SUBJECT]
        binding.body.hint = localization[BODY]
    }

    override fun setCategories(categories: List<CommunityForumCategoryEntity>) {
        this.categories = categories
        // The spinner shows only the names; the selected position maps back to categories to get
        // the id.
        binding.category.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, categories.map { it.name })
    }

    /** The post is live; closing the dialog goes back to the forum. */
    override fun showSuccessDialog() {
        // The dialog is not cancelable, so the only way out is the button, which pops this screen
        // off the back stack.
        AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_card_action_done_mark)
            .setTitle(localization[SUCCESS_TITLE])
            .setPositiveButton(localization[SUCCESS_BUTTON]) { dialog, _ ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .show()
    }

    /** Accepting sends the acceptance, then the post. */
    override fun showConfirmationDialog(userUuid: String?, createPostItem: CommunityForumCreatePostBodyEntity) {
        // Cancel only dismisses the dialog; nothing is sent.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.community_forum_accept_terms)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.updateCommunityForumAcceptances(userUuid, createPostItem) }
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
        private const val SUBJECT = "community_forum_subject"
        private const val BODY = "community_forum_body"
        private const val SUCCESS_TITLE = "community_forum_post_is_live"
        private const val SUCCESS_BUTTON = "community_forum_back_to_forum"

        /**
         * Takes no arguments; the categories and texts arrive later through the view's setters.
         */
        fun newInstance() = CommunityForumCreatePostFragment()
    }
}
