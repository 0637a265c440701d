/*
 * Shows categories from AmenitiesPresenter in a list whose adapter sends tile taps back to the
 * presenter. setCategories both fills the list and matches a pending deep-link uuid against the
 * loaded amenities, while showError clears the list. Colors, fonts and the Dagger component come
 * in through BaseFragment hooks.
 */
package com.brilatix.modules.amenities.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentAmenitiesBinding
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.modules.amenities.adapter.AmenitiesAdapter
import com.brilatix.modules.amenities.contract.AmenitiesContract
import com.brilatix.modules.amenities.di.DaggerAmenitiesComponent
import com.brilatix.modules.amenities.presenter.AmenitiesPresenter
import com.brilatix.modules.amenitydetails.view.AmenityDetailsActivity

/**
 * The amenities module (titled by argument "title"): a section per category with its amenities two to a row. A deep
 * link's "amenity_uuid" opens that amenity's details once the list has loaded.
 */
class AmenitiesFragment : BaseFragment<AmenitiesPresenter, AmenitiesContract.View, FragmentAmenitiesBinding>(), AmenitiesContract.View {

    private val component by lazy {
        // Built on first use, which needs the fragment attached to an activity whose application
        // is HqoApplication; requireActivity throws otherwise.
        DaggerAmenitiesComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    private val adapter by lazy {
        // Lazy, so the same adapter survives view recreation and keeps the presenter as its click
        // target.
        AmenitiesAdapter({ amenity, image -> presenter.handleAmenityClick(amenity, image) }, fontsProvider, colorsProvider)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentAmenitiesBinding = FragmentAmenitiesBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = arguments?.getString(TITLE)
        binding.categoriesList.adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
    }

    override fun getLocalizationKeys() = emptyList<String>()

    override fun setLocalization(texts: Map<String, String>) = Unit

    override fun setCategories(categories: List<AmenityCategoryEntity>) {
        adapter.submitList(categories)
        // The argument is removed once read, so a later load of the categories does not open the
        // details again.
        val amenityUuid = arguments?.getString(AMENITY_UUID)?.also { arguments?.remove(AMENITY_UUID) }
        // Searches every category's amenities in order, treating null lists as empty: for [A: x,
        // y] and [B: z] it checks x, y, z and opens the first with that uuid.
        categories.flatMap { it.amenities.orEmpty() }.firstOrNull { it.uuid == amenityUuid }
            ?.let { AmenityDetailsActivity.navigate(activity, it) }
    }

    override fun showError() {
        // An empty list replaces anything shown before.
        adapter.submitList(emptyList())
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        private const val TITLE = "title"
        private const val AMENITY_UUID = "amenity_uuid"

        fun newInstance(title: String?, extras: Bundle? = null) =
            AmenitiesFragment().apply { arguments = bundleOf(TITLE to title).apply { extras?.let { putAll(it) } } }
    }
}
