package com.brilatix.modules.settings.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.setViewClassForAccessibility
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentSettingsBinding
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.modules.settings.di.DaggerSettingsComponent
import com.brilatix.modules.settings.di.SettingsComponent
import com.brilatix.modules.settings.presenter.SettingsPresenter

/**
 * Fragment that forms the view side of the settings contract. The presenter pushes texts, version,
 * farm and selected language into it, and the row click listeners send user actions back to the
 * presenter.
 */
class SettingsFragment :
    BaseToolbarFragment<SettingsPresenter, SettingsContract.View, FragmentSettingsBinding>(),
    SettingsContract.View {
    /**
     * Holds the last map passed to setLocalization. setSelectedLanguage and the click listeners
     * read it later, so before localization arrives they get null (for labels) or an empty string
     * (for click messages).
     */
    private var localizedStrings: Map<String, String>? = null

    companion object {
        fun newInstance() = SettingsFragment()
    }

    override fun getToolbarId() = R.id.toolbar

    /**
     * Built on first access from the application-wide component, so the fragment must be attached
     * to an activity whose application is an HqoApplication. Otherwise the cast throws when
     * injection first touches this property.
     */
    private val component: SettingsComponent by lazy {
        DaggerSettingsComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Keys whose translations are requested. setLocalization and setSelectedLanguage look texts up
     * by these keys, so a key used there but absent here has no value in the map. The
     * language-name keys are never read directly in this class; they are reached through
     * Language.localizedStringKey.
     */
    override fun getLocalizationKeys(): List<String> =
        listOf(
            "Settings",
            "settings_Terms_Of_Service",
            "settings_Privacy_Policy",
            "settings_Open_Source_Attributions",
            "settings_Update_Password",
            "settings_Logout",
            "Settings",
            "Farm_Selected",
            "settings_Clear_cache",
            "Version",
            "None",
            "settings_Request_Data",
            "settings_Delete_Your_Account",
            "settings_Contact_Support",
            "settings_English",
            "settings_German",
            "settings_French",
            "settings_French_Canadian",
            "settings_Dutch",
            "settings_Spanish",
            "settings_Italy",
            "settings_Polish",
            "settings_Norwegian",
        )

    /**
     * Stores the map before applying it so later calls can reuse the same texts. A key missing
     * from the map passes null to Applanga.setText for that row.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts

        binding.collapsing?.title = texts["Settings"]
        Applanga.setText(binding.settingsTermsOfService, texts["settings_Terms_Of_Service"])
        Applanga.setText(binding.settingsPrivacyPolicy, texts["settings_Privacy_Policy"])
        Applanga.setText(binding.settingsOpenSource, texts["settings_Open_Source_Attributions"])
        Applanga.setText(binding.settingsUpdatePassword, texts["settings_Update_Password"])
        Applanga.setText(binding.settingsLogout, texts["settings_Logout"])

        binding.collapsing.title = texts["Settings"]
        Applanga.setText(
            binding.settingsClearCache,
            texts["settings_Clear_cache"]
        )
        Applanga.setText(binding.settingsRequestYourDara, texts["settings_Request_Data"])
        Applanga.setText(binding.settingsContactSupport, texts["settings_Contact_Support"])
        Applanga.setText(
            binding.settingsDeleteAccount,
            texts["settings_Delete_Your_Account"]
        )
    }

    /**
     * Touching component here triggers its lazy creation, so injection needs the fragment's
     * activity to be available at this point.
     */
    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * Returned as a function reference so the base class can inflate FragmentSettingsBinding with
     * its own inflater, parent and attach flag.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsBinding =
        FragmentSettingsBinding::inflate

    override fun getViewForBind(): SettingsContract.View =
        this

    /**
     * Both loading callbacks delegate to the same base-class progress indicator and differ only in
     * the flag.
     */
    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Shows the translated name of the language by looking up its key in the stored map. If this
     * runs before setLocalization, the label receives null text.
     */
    override fun setSelectedLanguage(language: Language) {
        Applanga.setText(
            binding.settingsSelectLanguage, localizedStrings?.get(language.localizedStringKey)
        )
    }

    override fun showLoading() {
            showActivityProgress(true)
    }

    /**
     * Listeners reach the presenter only when a row is clicked. The base class's onViewCreated
     * runs first so its setup is done before these are wired.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.settingsSelectLanguage?.setOnClickListener { presenter.handleSelectLanguageClick() }
        binding.settingsTermsOfService?.setOnClickListener { presenter.handleTermsClick() }
        binding.settingsPrivacyPolicy?.setOnClickListener { presenter.handlePrivacyPolicyClick() }
        binding.settingsOpenSource?.setOnClickListener { presenter.handleOpenSourceAttributionsClick() }
        binding.settingsUpdatePassword?.setOnClickListener { presenter.handleUpdatePasswordClick() }
        binding.settingsClearCache?.setOnClickListener { presenter.handleClearCacheClick() }
        binding.settingsLogout?.setOnClickListener { presenter.handleLogoutClick() }
        // orEmpty turns both a null map and a missing key into an empty string, so the presenter
        // never receives null here.
        binding.settingsContactSupport.setOnClickListener {
            presenter.handleContactSupportClick(localizedStrings?.get("settings_Contact_Support").orEmpty())
        }
        binding.settingsRequestYourDara.setOnClickListener {
            // Same empty-string fallback via getOrDefault plus the elvis operator: a null map
            // gives "", and a missing key gives the default "".
            val message = localizedStrings?.getOrDefault("settings_Request_Data", "") ?: ""
            presenter.handleRequestYourDataClick("https://www.company.example/legal/privacy-policy/", message)
        }
        binding.settingsDeleteAccount.setOnClickListener {
            // Same fallback as the request-data row. If localization has not arrived, the
            // presenter gets an empty message alongside the fixed support address.
            val message =
                localizedStrings?.getOrDefault(
                    "settings_Delete_Your_Account",
                    ""
                ) ?: ""
            presenter.handleDeleteAccountClick("support@company.example", message)
        }

        // Reports these clickable rows to accessibility services with the Button class, so they
        // are announced as buttons.
        binding.settingsSelectLanguage.setViewClassForAccessibility(Button::class)
        binding.settingsTermsOfService.setViewClassForAccessibility(Button::class)
        binding.settingsPrivacyPolicy.setViewClassForAccessibility(Button::class)
        binding.settingsRequestYourDara.setViewClassForAccessibility(Button::class)
        binding.settingsDeleteAccount.setViewClassForAccessibility(Button::class)
        binding.settingsOpenSource.setViewClassForAccessibility(Button::class)
        binding.settingsUpdatePassword.setViewClassForAccessibility(Button::class)
        binding.settingsClearCache.setViewClassForAccessibility(Button::class)
        binding.settingsLogout.setViewClassForAccessibility(Button::class)
    }

    /**
     * A single default text color is applied to both collapsing-title states and to the listed
     * rows, so changing colorsProvider.defaultTextColor updates all of them together.
     */
    override fun applyColors() {
        colorsProvider.defaultTextColor.also {
            binding.collapsing?.setExpandedTitleColor(it)
            binding.collapsing?.setCollapsedTitleTextColor(it)
            setColorToViews(
                it,
                binding.settingsVersion,
                binding.settingsFarm,
                binding.settingsSelectLanguage,
                binding.settingsTermsOfService,
                binding.settingsPrivacyPolicy,
                binding.settingsOpenSource,
                binding.settingsUpdatePassword,
                binding.settingsDeleteAccount,
                binding.settingsRequestYourDara
            )
        }

        // The back icon is tinted with the same default text color as the title.
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    /**
     * Clickable rows get the light body font, and the version and farm header lines get the
     * regular body font.
     */
    override fun applyFonts() {
        fontsProvider.bodyLightFont.also {
            applyToViews(
                it,
                binding.settingsSelectLanguage,
                binding.settingsTermsOfService,
                binding.settingsPrivacyPolicy,
                binding.settingsOpenSource,
                binding.settingsUpdatePassword,
                binding.settingsClearCache,
                binding.settingsLogout,
                binding.settingsDeleteAccount,
                binding.settingsRequestYourDara
            )
        }

        fontsProvider.bodyRegularFont.also {
            applyToViews(it, binding.settingsVersion, binding.settingsFarm)
        }

        // The bold and title fonts are nullable. When either is null, the matching collapsed or
        // expanded title keeps its existing typeface.
        fontsProvider.bodyBoldFont?.also { font ->
            binding.collapsing?.setCollapsedTitleTypeface(font)
        }

        fontsProvider.titleFont?.also { font ->
            binding.collapsing?.setExpandedTitleTypeface(font)
        }
    }

    /**
     * The version text is shown as given, with no lookup in the localized map.
     */
    override fun setHeaderVersion(version: String) {
        Applanga.setText(binding.settingsVersion, version)
    }

    override fun setHeaderFarm(farmText: String) {
        Applanga.setText(binding.settingsFarm, farmText)
    }

    /**
     * Starts the intent only when some installed activity can resolve it. Otherwise nothing
     * happens, which avoids the ActivityNotFoundException that startActivity would throw.
     */
    override fun sendMailToSupport(intent: Intent) {
        intent.resolveActivity(requireActivity().packageManager)
            ?.let { startActivity(intent) }
    }

    /**
     * The presenter decides whether the farm header line is shown; this only forwards the flag to
     * the view.
     */
    override fun setFarmSelectedVisible(visible: Boolean) {
        binding.settingsFarm.setVisible(visible)
    }
}
