/*
 * Shows a blocking screen whose only ways out are the market button or leaving the activity.
 * Dependencies come from a Dagger component built on the application's component. The screen's
 * content is filled in by two callbacks. setData picks the logo and wires the market button from
 * an UpdateBlockerWhitelabelEntity. setLocalization fills the description from the one key this
 * fragment asks for. The loading calls swap the text button with the activity's progress
 * indicator.
 */
package com.brilatix.modules.updateblocker.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentUpdateBlockerBinding
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import com.brilatix.modules.updateblocker.contract.UpdateBlockerContract
import com.brilatix.modules.updateblocker.di.DaggerUpdateBlockerComponent
import com.brilatix.modules.updateblocker.presenter.UpdateBlockerPresenter
import io.embrace.android.embracesdk.Embrace

class UpdateBlockerFragment: BaseFragment<UpdateBlockerPresenter, UpdateBlockerContract.View, FragmentUpdateBlockerBinding>(), UpdateBlockerContract.View {

    /**
     * Built lazily on first use, so it needs an attached activity whose application is an
     * HqoApplication; the cast throws otherwise.
     */
    private val component by lazy { DaggerUpdateBlockerComponent.factory().create(
        (activity?.application as HqoApplication).component, this
    ) }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentUpdateBlockerBinding =
        FragmentUpdateBlockerBinding::inflate

    override fun getSubscribeToConnectivityChanges(): Boolean = false

    override fun applyColors() {
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(binding.updateDescription)
    }

    /**
     * setLocalization reads this same key back from the map it receives.
     */
    override fun getLocalizationKeys() = listOf("White_Label_Blocker_android")

    override fun getViewForBind() = this

    /**
     * The text button and the progress indicator are toggled in opposite directions, so only one
     * of them is visible at a time.
     */
    override fun hideLoading() {
        binding.textButton?.setVisible(true)
        showActivityProgress(false)
    }

    override fun showLoading() {
        binding.textButton?.setVisible(false)
        showActivityProgress(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tells the Embrace SDK that app startup has ended, so the startup it measures stops once
        // this screen is attached.
        Embrace.getInstance().endAppStartup()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        arguments?.clear()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled from the start, so back never pops this screen; it finishes the whole activity.
        val navigationCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }

        // Registered with the activity as lifecycle owner, so the callback is removed when that
        // activity is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), navigationCallback)
    }

    override fun setData(entity: UpdateBlockerWhitelabelEntity?) {
        // The launcher icon is the fallback when the entity or its iconUrl is null. The corner
        // radius is the dimension resource converted to whole pixels, so 8.6 becomes 8.
        entity?.iconUrl?.let {
            binding.logo?.loadImage(
                url = it,
                cornerRadius = requireContext().resources.getDimension(R.dimen.image_corners_radius).toInt(),
                placeholderResId = R.drawable.loading_image_progress_medium)
        } ?: binding.logo?.setImageResource(R.mipmap.ic_launcher)

        // The entity passed here may be null.
        binding.marketButton?.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, entity))
    }

    override fun openMarketLink(url: String?) {
        // The URL is handed to whichever activity resolves ACTION_VIEW for it.
        requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun setLocalization(texts: Map<String, String>) {
        // The {commonAppName} placeholder becomes the app's name. If the key is missing, null is
        // set and the text view shows nothing.
        binding.updateDescription?.setText(
            texts["White_Label_Blocker_android"]?.replace("{commonAppName}",
                requireContext().getString(R.string.app_name))
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the dark system bar is restored after returning from another
        // screen.
        setDarkSystemBar(true)
    }

    companion object {
        fun newInstance() = UpdateBlockerFragment()
    }
}
