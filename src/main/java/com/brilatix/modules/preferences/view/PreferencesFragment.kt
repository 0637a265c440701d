/*
 * Shows the forum preference switches and passes each switch change to the presenter. It also
 * displays localized labels and an error dialog. The base fragment drives injection, binding,
 * colors and fonts through the overrides here. The presenter fetches the keys from
 * getLocalizationKeys and returns the map through setLocalization. That map is kept so a later
 * error dialog can read its texts. If the dialog opens before the map arrives, its title, message
 * and button text are null.
 */
package com.brilatix.modules.preferences.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.databinding.FragmentPreferencesBinding
import com.brilatix.entities.preferences.PreferencesEntity
import com.brilatix.modules.preferences.adapter.PreferencesAdapter
import com.brilatix.modules.preferences.contract.PreferencesContract
import com.brilatix.modules.preferences.di.DaggerPreferencesComponent
import com.brilatix.modules.preferences.presenter.PreferencesPresenter

class PreferencesFragment : BaseToolbarFragment<PreferencesPresenter, PreferencesContract.View, FragmentPreferencesBinding>(), PreferencesContract.View  {

    private val toolbarId = R.id.toolbar

    /**
     * Built on first use in injectDependencies. It needs an attached activity whose application is
     * HqoApplication, or the cast fails.
     */
    private val component by lazy {
        val application = activity?.application as HqoApplication
        DaggerPreferencesComponent.factory().create(application.component, this)
    }

    /**
     * Null until setLocalization runs. showErrorDialog reads it afterwards.
     */
    private var localizedStrings: Map<String, String>? = null

    /**
     * Lazy, so the presenter and providers are read only when the adapter is first needed. By then
     * injection has supplied them. A click passes the row id and the new switch state.
     */
    private val preferencesAdapter by lazy {
        PreferencesAdapter(
            { id, isEnabled -> presenter.handlePreferenceClick(id, isEnabled) }, fontsProvider, colorsProvider
        )
    }

    companion object {
        /**
         * These constants are lookup keys, not the displayed text.
         */
        private const val PREVIOUS_SCREEN_NAME_KEY = "Profile"
        private const val TITLE_KEY = "community_forum_community_forum"
        private const val COMMUNITY_FORUM_KEY = "profile_community_forum"
        private const val TOAST_ERROR_DIALOG_TITLE_KEY = "constants_Uh_Oh"
        private const val TOAST_ERROR_DIALOG_MESSAGE_KEY = "constants_went_wrong"
        private const val TOAST_ERROR_DIALOG_BUTTON_KEY = "constants_Go_Back"

        fun getInstance() : PreferencesFragment {
            return PreferencesFragment()
        }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPreferencesBinding =
        FragmentPreferencesBinding::inflate

    override fun getToolbarId(): Int {
        return toolbarId
    }

    override fun getViewForBind(): PreferencesContract.View {
        return this
    }

    /**
     * Every key listed here is read back in setLocalization or showErrorDialog.
     */
    override fun getLocalizationKeys(): List<String> = listOf(PREVIOUS_SCREEN_NAME_KEY,
        TITLE_KEY, COMMUNITY_FORUM_KEY, TOAST_ERROR_DIALOG_TITLE_KEY,
        TOAST_ERROR_DIALOG_MESSAGE_KEY, TOAST_ERROR_DIALOG_BUTTON_KEY)

    override fun applyColors() {
        // The three text views and the back icon all share the default text color.
        setColorToViews(colorsProvider.getDefaultTextColor(), binding.title, binding.previousScreenName, binding.comText)
        setBackIconColorId(colorsProvider.getDefaultTextColor())
    }

    override fun applyFonts() {
        applyToViews( fontsProvider.getBodyBoldFont(), binding.title)
        applyToViews( fontsProvider.getBodyRegularFont(), binding.previousScreenName)
        applyToViews( fontsProvider.getBodyFont(), binding.comText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached here while the list is still empty. Rows arrive later through
        // setPreferences.
        binding.list.adapter = preferencesAdapter
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showErrorDialog() {
        // Missing entries in localizedStrings come through as null title and message.
        val builder = Applanga.setMessage(
            Applanga.setTitle(AlertDialog.Builder(requireContext()), localizedStrings?.get(TOAST_ERROR_DIALOG_TITLE_KEY)),
            localizedStrings?.get(TOAST_ERROR_DIALOG_MESSAGE_KEY))
        // The button listener is empty, so pressing it only dismisses the dialog, as AlertDialog
        // buttons do by default.
        Applanga.setPositiveButton(builder,
            localizedStrings?.get(TOAST_ERROR_DIALOG_BUTTON_KEY)) { _, _ -> }.create().show()
    }

    override fun setLocalization(mapLocalizations: Map<String, String>) {
        // The map is stored before labels are set, so the error dialog can use it afterwards.
        localizedStrings = mapLocalizations
        // Each label is set only when its binding view is non-null. A missing key passes null
        // text.
        binding.previousScreenName?.let { Applanga.setText(it, mapLocalizations[PREVIOUS_SCREEN_NAME_KEY]) }
        binding.title?.let { Applanga.setText(it, mapLocalizations[TITLE_KEY]) }
        binding.comText?.let { Applanga.setText(it, mapLocalizations[COMMUNITY_FORUM_KEY]) }
    }

    override fun setPreferences(preferences: List<PreferencesEntity>) {
        // The presenter sends a newly built two-item list on each load, and it is handed straight
        // to the adapter.
        preferencesAdapter.submitList(preferences)
    }
}
