/*
 * Shows the emergency options screen and serves as the presenter's view. The base toolbar fragment
 * inflates the binding, injects dependencies and binds this fragment to the presenter. The
 * presenter then calls back to fill texts from localized strings, show or hide progress, and start
 * the location permission request. Taps on the action button go to the presenter's emergency call
 * handling.
 */
package com.brilatix.zensarix.modules.emergencyoptions.view

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.modules.sso.view.SsoSignInFragmentResultCallback
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.R
import com.brilatix.zensarix.databinding.FragmentZensarixEmergencyOptionsBinding
import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponent
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponentProvider
import com.brilatix.zensarix.modules.emergencyoptions.presenter.EmergencyOptionsPresenter

class EmergencyOptionsFragment : BaseToolbarFragment<EmergencyOptionsPresenter,
        EmergencyOptionsContract.View,
        FragmentZensarixEmergencyOptionsBinding>(), EmergencyOptionsContract.View {

    companion object{
        fun newInstance() = EmergencyOptionsFragment()
    }

    private lateinit var activityResultLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Built on first use. Throws if the fragment is not attached or if the application context
     * does not implement EmergencyOptionsComponentProvider.
     */
    private val component by lazy {
        (requireActivity().applicationContext as EmergencyOptionsComponentProvider).provideEmergencyOptionsComponent(this)
    }

    /**
     * Holds the last map passed to setLocalization, including texts no view here displays. It is
     * null until the presenter delivers texts.
     */
    var localizedStrings: Map<String, String>? = null

    override fun applyColors() {
        setColorToViews(colorsProvider.defaultTextColor, binding.emergencyOptionsTitle, binding.emergencyOptionsSubtitle )
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
        applyToViews(fontsProvider.bodyFont, binding.emergencyOptionsTitle, binding.emergencyOptionsSubtitle, binding.emergencyOptionsAction)
    }

    override fun getBackIconResId() : Int = R.drawable.ic_back

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentZensarixEmergencyOptionsBinding =
        FragmentZensarixEmergencyOptionsBinding::inflate

    override fun getViewForBind(): EmergencyOptionsContract.View {
        return this
    }

    override fun getLocalizationKeys(): List<String> {
        // Every key listed here is requested from the localization provider, but setLocalization
        // writes only the first four into views.
        return listOf(
            "safety_screen_emergency_options",
            "safety_screen_get_help",
            "safety_screen_location_sharing",
            "safety_screen_call_911",
            "OK",
            "Permission_denied_title",
            "Permisiion_denied_call_description",

            )
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun hideLoading() {
        // When the fragment is detached, activity is null and the progress state is left
        // unchanged.
        activity?.runOnUiThread { showActivityProgress(false) }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must be registered here, before the fragment starts. Calling
        // requestPermissions before onCreate would hit an uninitialized lateinit property. Each
        // permission result map goes to SsoSignInFragmentResultCallback's onActivityResult.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), SsoSignInFragmentResultCallback(this)::onActivityResult)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the binding has no action view, no handler is set and no call can start from this
        // screen.
        binding.emergencyOptionsAction?.setOnClickListener {
            presenter.handleEmergencyClick()
        }
    }

    override fun requestPermissions() {
        // Both location permissions are asked together, matching the presenter's check, which
        // accepts either one as granted.
        activityResultLauncher.launch(arrayOf( Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION))
    }

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        // A key missing from texts yields null, which clears that view's text.
        binding.title?.text = texts["safety_screen_emergency_options"]
        binding.emergencyOptionsTitle?.text = texts["safety_screen_get_help"]
        binding.emergencyOptionsSubtitle?.text = texts["safety_screen_location_sharing"]
        binding.emergencyOptionsAction?.text = texts["safety_screen_call_911"]
    }

    override fun showLoading() {
        activity?.runOnUiThread { showActivityProgress(true) }
    }
}
