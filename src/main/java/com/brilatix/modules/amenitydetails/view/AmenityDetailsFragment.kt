/*
 * Shows one amenity and hands its clicks to the presenter. injectDependencies builds the component
 * from the application's component, injects, and passes the amenity from the fragment's arguments
 * to the presenter. The presenter later calls setAmenity back on this view to fill the image,
 * texts and action button. Click listeners are set before the base class's onViewCreated runs.
 */
package com.brilatix.modules.amenitydetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentAmenityDetailsBinding
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.amenitydetails.di.DaggerAmenityDetailsComponent
import com.brilatix.modules.amenitydetails.presenter.AmenityDetailsPresenter
import com.brilatix.modules.home.view.`HomeFragment$$ExternalSyntheticLambda6`

/**
 * An amenity under a collapsing image: its description, the action that opens its page, share and close.
 */
class AmenityDetailsFragment :
    BaseFragment<AmenityDetailsPresenter, AmenityDetailsContract.View, FragmentAmenityDetailsBinding>(),
    AmenityDetailsContract.View {

    /**
     * Lazy, so the application is read only on first use; requireActivity throws if the fragment
     * is not attached at that point.
     */
    private val component by lazy {
        DaggerAmenityDetailsComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentAmenityDetailsBinding =
        FragmentAmenityDetailsBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
        // A missing argument hands null to the presenter, which then shows nothing and ignores
        // action and share.
        presenter.setAmenity(arguments?.getSerializableExtra(AmenityEntity::class.java, AMENITY))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.appbar.addOnOffsetChangedListener(`HomeFragment$$ExternalSyntheticLambda6`(this))
        binding.toolbar.setNavigationOnClickListener { presenter.handleCloseClick() }
        binding.actionButton.setOnClickListener { presenter.handleActionClick() }
        binding.shareButton.setOnClickListener { presenter.handleShareClick() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setAmenity(amenity: AmenityEntity) {
        // The name carries the uuid so it can pair with the opening screen's shared view under the
        // same name. For example, uuid 42 gives transition_amenity_image_42.
        binding.image.transitionName = "transition_amenity_image_%s".format(amenity.uuid)
        // An image URL is formatted into a fixed URL template before loading; with no image URL,
        // the default background is drawn instead.
        amenity.imageUrl?.let { binding.image.loadImage("https://images.example/%s".format(it)) }
            ?: binding.image.setBackgroundResource(R.drawable.bg_default_image)
        Applanga.setText(binding.toolbarTitle, amenity.name)
        Applanga.setText(binding.title, amenity.name)
        Applanga.setText(binding.description, amenity.description)
        // The button shows only for a non-blank action URL, the same test that handleActionClick
        // in the presenter applies.
        binding.actionButton.setVisible(!amenity.actionUrl.isNullOrBlank())
    }

    /** The title shows in the toolbar only while the app bar is collapsed. */
    fun manageToolbarTitleVisibility(visible: Boolean) {
        binding.toolbarTitle.setVisible(visible)
    }

    override fun applyColors() = Unit

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title, binding.toolbarTitle)
        fontsProvider.getBodyFont().applyToViews(binding.description)
    }

    override fun getLocalizationKeys() = emptyList<String>()

    override fun setLocalization(texts: Map<String, String>) = Unit

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        const val AMENITY = "amenity"

        // The amenity goes into the arguments under AMENITY. Null is allowed and reaches
        // injectDependencies as null.
        fun newInstance(amenity: AmenityEntity?) = AmenityDetailsFragment().apply { arguments = bundleOf(AMENITY to amenity) }
    }
}
