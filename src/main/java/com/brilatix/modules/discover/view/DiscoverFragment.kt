/*
 * Shows Discover's article cards and a row naming the filters in effect, driven by
 * DiscoverPresenter. Card clicks, the filter button and the clear button all go to the presenter,
 * which answers through setList, displayFilters and resetFilters. The filter launcher is
 * registered when the fragment is constructed and is handed to the presenter on each filter click.
 * A category given in the arguments becomes a filter after the base view setup.
 */
package com.brilatix.modules.discover.view

import com.brilatix.modules.sso.view.SsoSignInFragmentResultCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentDiscoverBinding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.discover.adapter.DiscoverArticleAdapter
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.discover.di.DaggerDiscoverComponent
import com.brilatix.modules.discover.presenter.DiscoverPresenter
import com.brilatix.modules.filters.adapter.FilterOption

/**
 * The Discover tab: the default building's content, filtered by category or content type. A "See all" of a home
 * section opens it on that section's category (argument "category").
 */
class DiscoverFragment : BaseFragment<DiscoverPresenter, DiscoverContract.View, FragmentDiscoverBinding>(), DiscoverContract.View {

    private val component by lazy {
        DaggerDiscoverComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    private val adapter by lazy {
        // A card whose transition name is, say, "card_1" yields mapOf(view to "card_1"); a card
        // without one yields an empty map, so no shared element.
        DiscoverArticleAdapter({ article, view -> presenter.handleItemClick(article, view.transitionName?.let { mapOf(view to it) }.orEmpty()) }, fontsProvider, colorsProvider)
    }

    /** The filter screen answers with the chosen categories and content types. */
    private val filterLauncher: ActivityResultLauncher<Bundle> = registerForActivityResult(object : ActivityResultContract<Bundle, Bundle?>() {
        // Registered in a field initializer, which meets the AndroidX rule that registration
        // happen before the fragment is created; the input bundle travels as extras of an implicit
        // FILTER_ACTION intent.
        override fun createIntent(context: Context, input: Bundle) = Intent(FILTER_ACTION).putExtras(input)

        // The result code is not checked; an answer without an intent gives null.
        override fun parseResult(resultCode: Int, intent: Intent?): Bundle? = intent?.extras
    }, SsoSignInFragmentResultCallback(this)::onActivityResult)

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentDiscoverBinding = FragmentDiscoverBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is the first use of the lazy adapter, so it is built here.
        binding.contentList.adapter = adapter
        binding.filterButton.setOnClickListener { presenter.handleOpenFilterClick(filterLauncher) }
        binding.clearFilters.setOnClickListener { presenter.handleSelectedFilters(null, null) }
        super.onViewCreated(view, savedInstanceState)
        // Read after the base call. Only a CategoryDataEntity parcelled under "category" counts,
        // and only its name is kept, as the filter title.
        arguments?.getParcelable<CategoryDataEntity>(ARGUMENT_CATEGORY)?.let {
            presenter.setCategoryFilter(FilterOption(title = it.name))
        }
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.let { color -> listOf(binding.title, binding.selectedFilters).forEach { it.setTextColor(color) } }
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
        fontsProvider.bodyFont.applyToViews(binding.filterButton, binding.selectedFilters, binding.clearFilters)
    }

    override fun getLocalizationKeys() = listOf(KEY_TITLE, KEY_FILTER, KEY_CLEAR)

    override fun setLocalization(texts: Map<String, String>) {
        binding.title.text = texts[KEY_TITLE]
        binding.filterButton.text = texts[KEY_FILTER]
        binding.clearFilters.text = texts[KEY_CLEAR]
    }

    override fun setList(items: List<CategoryInfoEntity?>) {
        // Null entries are dropped before the adapter sees the list.
        adapter.submitList(items.filterNotNull())
    }

    override fun displayFilters(filters: List<FilterOption>) {
        // Titles are joined with commas, and a null title counts as empty, so "Events" followed by
        // a null gives "Events, ".
        binding.selectedFilters.text = filters.joinToString(", ") { it.title.orEmpty() }
        // The row is shown on every call, even for an empty list, which leaves it with blank text.
        binding.filtersLayout.setVisible(true)
    }

    override fun resetFilters() {
        binding.selectedFilters.text = null
        binding.filtersLayout.setVisible(false)
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    /**
     * The dialog goes on the child fragment manager with no dismiss listener; the retry callback
     * is passed through unchanged.
     */
    override fun showNoConnectionDialog(repeatCallback: () -> Unit) =
        presenter.handleShowNoConnectionDialog(childFragmentManager, null, repeatCallback)

    companion object {
        private const val ARGUMENT_CATEGORY = "category"
        private const val FILTER_ACTION = "com.brilatix.action.FILTER_CONTENT"
        private const val SELECTED_CATEGORIES = "selected_filter_categories"
        private const val SELECTED_CONTENT_TYPES = "selected_filter_content_types"
        private const val KEY_TITLE = "Discover"
        private const val KEY_FILTER = "Filter"
        private const val KEY_CLEAR = "Clear_all"
    }
}
