/*
 * Shows the forum as a horizontal list of categories and a vertical list of posts, each fed by an
 * adapter whose clicks go to the presenter. The fragment keeps its own copy of the loaded posts,
 * appends each page the presenter sends and submits a fresh copy, so DiffUtil gets a new list each
 * time. Scrolling down to the bottom asks the presenter for more posts, and the create button also
 * goes through the presenter.
 */
package com.brilatix.modules.communityforum.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentCommunityForumBinding
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforum.adapter.CommunityForumCategoriesAdapter
import com.brilatix.modules.communityforum.adapter.CommunityForumPostsAdapter
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.modules.communityforum.di.DaggerCommunityForumComponent
import com.brilatix.modules.communityforum.presenter.CommunityForumPresenter

/**
 * The community forum: its categories ("All" and "My posts" first) and the selected category's posts, paged as the
 * list reaches its end.
 */
class CommunityForumFragment : BaseToolbarFragment<CommunityForumPresenter, CommunityForumContract.View, FragmentCommunityForumBinding>(),
    CommunityForumContract.View {

    /**
     * Every post loaded since the last clearPosts; the adapter only ever receives copies of it.
     */
    private val posts = mutableListOf<CommunityForumPostEntity>()
    private lateinit var postsAdapter: CommunityForumPostsAdapter
    private lateinit var categoriesAdapter: CommunityForumCategoriesAdapter

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCommunityForumBinding =
        FragmentCommunityForumBinding::inflate

    override fun getViewForBind(): CommunityForumContract.View = this

    override fun injectDependencies() {
        // Builds the screen's component from the application's app component and injects this
        // fragment. requireActivity means this must run while the fragment is attached.
        DaggerCommunityForumComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        categoriesAdapter = CommunityForumCategoriesAdapter { presenter.handleCategoryClick(it) }
        binding.categories.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.categories.adapter = categoriesAdapter
        postsAdapter = CommunityForumPostsAdapter { presenter.handlePostClick(it, emptyMap()) }
        binding.posts.layoutManager = LinearLayoutManager(requireContext())
        binding.posts.adapter = postsAdapter
        // Fires on every scroll step. Only downward steps (dy > 0) that leave the list unable to
        // scroll further down call loadData, with the default page 0.
        binding.posts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) presenter.loadData()
            }
        })
        binding.createPost.setOnClickListener { presenter.handleCratePostClick() }
        // Adapters and listeners are set before the base class's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.let { binding.title.setTextColor(it) }
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    override fun getLocalizationKeys(): List<String> = listOf(TITLE)

    override fun setLocalization(localization: Map<String, String>) {
        // A key missing from the map gives null, which leaves the title without text.
        binding.title.text = localization[TITLE]
    }

    override fun setCategories(categories: List<CommunityForumCategoryEntity>) {
        categoriesAdapter.submitList(categories)
    }

    /**
     * Appends rather than replaces: 20 kept plus a page of 20 submits 40 rows.
     */
    override fun setPosts(posts: List<CommunityForumPostEntity>) {
        this.posts.addAll(posts)
        // toList gives the adapter a separate copy, so later additions to posts don't change the
        // list it already holds.
        postsAdapter.submitList(this.posts.toList())
    }

    override fun clearPosts() {
        posts.clear()
        postsAdapter.submitList(emptyList())
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val TITLE = "community_forum_Community_forum"

        fun newInstance() = CommunityForumFragment()
    }
}
