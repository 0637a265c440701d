/*
 * Hosts the Spotlight screen with its own Dagger component, built lazily from the application's
 * component on first injection. The categories adapter is bound to the list once the view exists,
 * and the presenter fills it through setCategories. A tap on an article goes back to the presenter
 * with the tapped view as the only shared element, when that view has a transition name. Loading
 * is shown through the activity's progress indicator.
 */
package com.brilatix.modules.spotlight.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentSpotlightBinding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.modules.spotlight.adapter.SpotlightCategoriesAdapter
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.modules.spotlight.di.DaggerSpotlightComponent
import com.brilatix.modules.spotlight.presenter.SpotlightPresenter

/**
 * The Spotlight tab (the building's secondary content, titled by argument "title"): a carousel of articles per
 * category.
 */
class SpotlightFragment : BaseFragment<SpotlightPresenter, SpotlightContract.View, FragmentSpotlightBinding>(), SpotlightContract.View {

    /**
     * Must first be read while attached: requireActivity throws otherwise, and the cast needs the
     * application to be HqoApplication.
     */
    private val component by lazy {
        DaggerSpotlightComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    private val adapter by lazy {
        // A tapped view without a transition name gives an empty map, so only views that can take
        // part in a shared-element transition are passed on.
        SpotlightCategoriesAdapter({ article, view -> presenter.handleArticleClick(article, view.transitionName?.let { mapOf(view to it) }.orEmpty()) }, fontsProvider, colorsProvider)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSpotlightBinding = FragmentSpotlightBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title and adapter are set before super.onViewCreated, so they are in place when the
        // base class's own setup runs.
        binding.title.text = arguments?.getString("title")
        binding.categoriesList.adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
    }

    /**
     * No keys are requested and setLocalization does nothing: the only text, the title, comes from
     * the fragment's arguments.
     */
    override fun getLocalizationKeys() = emptyList<String>()

    override fun setLocalization(texts: Map<String, String>) = Unit

    override fun setCategories(categories: List<CategoryDataEntity>) {
        // submitList replaces the whole list; an empty list clears the carousels.
        adapter.submitList(categories)
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)
}
