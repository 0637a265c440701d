/*
 * Shows the building's modules in a list backed by HomeModuleAdapter and forwards each tap to the
 * presenter, which decides how to open the module. The Dagger component is built lazily from the
 * application's AppComponent and injects this fragment, including the icons provider the adapter
 * needs, so injection has to run before the adapter is first read. The presenter pushes results
 * back through the view contract: a success submits the items, a failure submits an empty list,
 * and the title comes from the single localization key.
 */
package com.brilatix.modules.viewall.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentViewAllModulesBinding
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.adapter.HomeModuleAdapter
import com.brilatix.modules.viewall.contract.ViewAllModulesContract
import com.brilatix.modules.viewall.di.DaggerViewAllModulesComponent
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenter
import javax.inject.Inject

/**
 * All the building's modules, in their order; a tap opens the module.
 */
class ViewAllModulesFragment : BaseFragment<ViewAllModulesPresenter, ViewAllModulesContract.View, FragmentViewAllModulesBinding>(),
    ViewAllModulesContract.View {

    /**
     * Set by component.inject in injectDependencies; reading it earlier throws
     * UninitializedPropertyAccessException, and the adapter reads it when first built.
     */
    @Inject
    lateinit var gecinaIconsProvider: GecinaIconsProvider

    /**
     * Built on first use from the application's component; passing this binds the fragment as the
     * Fragment instance the screen's graph can inject.
     */
    private val component by lazy {
        DaggerViewAllModulesComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    /**
     * Lazy, so it is only built on its first read in onViewCreated, after injection has filled the
     * icons provider. A primary color of Int.MIN_VALUE is turned into null, so the adapter then
     * gets no icon color. Each tap passes no shared elements and leaves isConnectionRequired at
     * its default of true.
     */
    private val adapter by lazy {
        HomeModuleAdapter(
            onClick = { presenter.handleItemClick(it, emptyMap()) },
            iconColor = PrimaryColorProvider().getPrimaryColor(sharedPreferences, requireContext()).takeIf { it != Int.MIN_VALUE },
            fontsProvider = fontsProvider,
            gecinaIconsProvider = gecinaIconsProvider,
            isGecinaBuilding = false,
            localizedStrings = null
        )
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentViewAllModulesBinding = FragmentViewAllModulesBinding::inflate

    /**
     * The fragment serves as its own contract view.
     */
    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * The adapter is attached before super runs, so it is already on the list when the base
     * class's own onViewCreated work happens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.modulesList.adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
    }

    /**
     * Only the title key is requested; setLocalization reads the same key back.
     */
    override fun getLocalizationKeys() = mutableListOf(KEY_TITLE)

    override fun setLocalization(texts: Map<String, String>) {
        // A missing key gives null, which the TextView shows as empty text.
        binding.title.text = texts[KEY_TITLE]
    }

    override fun onGetItemsSuccess(items: List<TraitEntity>) {
        adapter.submitList(items)
    }

    /**
     * A failure clears the list rather than keeping the items shown before.
     */
    override fun onGetItemsFailed() {
        adapter.submitList(emptyList())
    }

    /**
     * The string is parsed as given, with no scheme added, so any tel: prefix must already be in
     * it.
     */
    override fun launchIntentForPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(phone)))
    }

    /**
     * As with the phone, the string is parsed as is, so its sms: or smsto: scheme has to come with
     * it.
     */
    override fun launchIntentForSms(sms: String) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(sms)))
    }

    override fun launchIntentForEmail(email: String) {
        // The URI carries only the mailto: scheme; the address goes in EXTRA_EMAIL as a
        // one-element array.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(email)))
    }

    /**
     * Loading uses the host activity's progress indicator, not one inside the fragment.
     */
    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        private const val KEY_TITLE = "Home_Screen_building_apps"
    }
}
