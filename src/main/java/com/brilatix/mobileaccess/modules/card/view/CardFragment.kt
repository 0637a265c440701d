/*
 * Shows the cards it was opened with and passes door-open taps, lifecycle events and the support
 * button to CardPresenter. The list comes from the fragment arguments, with each card forced to
 * the state the screen was opened in. The presenter later changes single cards through
 * onCardActionDone and showMoveCloseMessage, which also set the status message. Localized texts
 * arrive into localizedStrings, and every reader of them falls back to a default or null while
 * they are missing.
 */
package com.brilatix.mobileaccess.modules.card.view

import com.brilatix.modules.sso.view.SsoSignInFragmentResultCallback
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.databinding.FragmentCardBinding
import com.brilatix.mobileaccess.modules.card.adapter.CardListAdapter
import com.brilatix.mobileaccess.modules.card.contract.CardContract
import com.brilatix.mobileaccess.modules.card.di.CardComponentProvider
import com.brilatix.mobileaccess.modules.card.presenter.CardPresenter

/**
 * The phone's cards: ready cards open the nearest door on a tap, generating ones wait for the issuer.
 */
class CardFragment : BaseFragment<CardPresenter, CardContract.View, FragmentCardBinding>(), CardContract.View {

    companion object {
        private const val CARDS = "cards"
        private const val STATE = "state"

        /** Whether a card screen is shown now: the parent then skips onboarding. */
        var cardScreenIsDisplayed = false

        /**
         * The cards are copied into an ArrayList so the bundle stores them as a Serializable,
         * which setListAdapter reads back together with the state.
         */
        fun newInstance(cards: List<CardEntity>, state: CardState) = CardFragment().apply {
            arguments = bundleOf(CARDS to ArrayList(cards), STATE to state)
        }
    }

    /**
     * Built on first use. The application object must implement CardComponentProvider, or the cast
     * throws.
     */
    private val component by lazy {
        (requireActivity().applicationContext as CardComponentProvider).provideCardComponent(this)
    }

    private var adapter: CardListAdapter? = null
    private var localizedStrings: Map<String, String>? = null
    /**
     * Set by requestWritePermissions only when it has to launch a request.
     */
    var permissionCallback: (() -> Unit)? = null
    /**
     * Assigned in onCreate, so requestWritePermissions must not run before that.
     */
    private lateinit var writePermissionLauncher: ActivityResultLauncher<String>

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCardBinding = FragmentCardBinding::inflate

    override fun getViewForBind(): CardContract.View = this

    override fun getLocalizationKeys(): List<String> = listOf(
        "mobile_access_screen_mobile_access_screen_error_occured",
        "mobile_access_screen_mobile_access_screen_blutooth_not_enabled",
        "mobile_access_screen_mobile_access_screen_location_not_enabled",
        "mobile_access_screen_move_closer",
        "mobile_access_screen_generating_card",
        "mobile_access_screen_contact_support",
        "proxy_screen_app_launch_required",
        "proxy_screen_enable_always_location_message",
        "Settings",
        "Cancel"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers have to be registered before the fragment starts, which is why
        // this happens in onCreate rather than on demand.
        writePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), SsoSignInFragmentResultCallback(this)::onActivityResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.cardList.layoutManager = LinearLayoutManager(requireContext())
        super.onViewCreated(view, savedInstanceState)
        binding.contactUs.setOnClickListener { presenter.sendMailToSupport(requireActivity()) }
        binding.locationBanner.setup(primaryColor) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        // Set only after the view is set up; onDestroyView clears it before the base class tears
        // down.
        cardScreenIsDisplayed = true
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen asks the presenter to stop scanning, and onResume hands control back
        // to it.
        presenter.shouldStopScanning()
    }

    override fun onDestroyView() {
        cardScreenIsDisplayed = false
        super.onDestroyView()
    }

    override fun applyColors() {
        setColorToViews(colorsProvider.defaultTextColor, binding.message)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyFont, binding.message, binding.contactUs)
        binding.locationBanner.setFont(fontsProvider.bodyFont)
    }

    override fun setLocalization(texts: Map<String, String>) {
        // Kept for later lookups by the state message and the dialogs; an adapter created earlier
        // keeps the map it got.
        localizedStrings = texts
        binding.contactUs.text = texts["mobile_access_screen_contact_support"]
        binding.locationBanner.setTitleText(texts["proxy_screen_app_launch_required"])
        binding.locationBanner.setSubTitleText(texts["proxy_screen_enable_always_location_message"])
    }

    /** The cards the screen was opened with, in the state it was opened in. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun setListAdapter(type: String) {
        // The adapter captures localizedStrings as it is now, so if texts have not arrived yet its
        // rows show raw state names.
        adapter = CardListAdapter(type, fontsProvider, localizedStrings) { cardId, cardNumber ->
            presenter.openDoor(cardId, cardNumber)
        }
        binding.cardList.adapter = adapter
        // requireArguments throws without arguments, and a missing state fails the cast; a missing
        // card list just gives no cards.
        val state = requireArguments().getSerializable(STATE) as CardState
        val cards = (requireArguments().getSerializable(CARDS) as? List<CardEntity>).orEmpty()
        setCardState(state)
        // Every card gets the screen's state, e.g. a screen opened as GENERATING shows all cards
        // as GENERATING plus the generating message.
        setCardList(cards.map { it.copy(state = state) })
    }

    override fun setCardState(state: CardState) {
        // Only GENERATING shows a message; any other state clears it.
        binding.message.text = if (state == CardState.GENERATING) localizedStrings?.get("mobile_access_screen_generating_card") else null
    }

    override fun setCardList(cards: List<CardEntity>) {
        adapter?.submitList(cards)
    }

    override fun setContactUsButtonVisible(visible: Boolean) {
        binding.contactUs.setVisible(visible)
    }

    override fun updateLocationBannerVisibility(visible: Boolean) {
        binding.locationBanner.setVisible(visible)
    }

    override fun showDialogEnableLocationMessage(isLocationOff: Boolean) {
        // False means location is on, so no dialog is shown.
        if (!isLocationOff) return
        showSettingsDialog("mobile_access_screen_mobile_access_screen_location_not_enabled", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }

    override fun showDialogErrorEnableBluetoothMessage() {
        showSettingsDialog("mobile_access_screen_mobile_access_screen_blutooth_not_enabled", Settings.ACTION_BLUETOOTH_SETTINGS)
    }

    override fun onCardActionDone(cardId: String) {
        // Paired with showMoveCloseMessage: success marks the card DONE and clears the message,
        // while failure puts it back to READY with a hint.
        adapter?.updateCardState(cardId, CardState.DONE)
        binding.message.text = null
    }

    override fun showMoveCloseMessage(cardId: String, withError: Boolean) {
        adapter?.updateCardState(cardId, CardState.READY)
        // Falls back to the English MOVE_CLOSER text when localization has not arrived.
        binding.message.text = localizedStrings?.get("mobile_access_screen_move_closer") ?: MOVE_CLOSER
    }

    /** Storage permission is needed for the log attachment only before Android 10. */
    override fun requestWritePermissions(onGranted: () -> Unit) {
        // From Android 10 on, the callback runs at once without asking. Before that, it runs at
        // once only if the storage permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted()
        } else {
            // Stored before launching; this path does not call it itself.
            permissionCallback = onGranted
            writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    private fun showSettingsDialog(messageKey: String, settingsAction: String) {
        // Missing localization leaves the title, message and button texts null. AlertDialog hides
        // a button whose text is empty, so the dialog may show without its buttons.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
            .setMessage(localizedStrings?.get(messageKey))
            .setPositiveButton(localizedStrings?.get("Settings")) { dialog, _ ->
                startActivity(Intent(settingsAction))
                dialog.dismiss()
            }
            .setNegativeButton(localizedStrings?.get("Cancel")) { dialog, _ -> dialog.dismiss() }
            .create()
            .apply { fontsProvider.bodyFont.applyToDialog(this) }
            .show()
    }
}

/**
 * Used only while the localized move-closer text is missing.
 */
private const val MOVE_CLOSER = "No readers in range. Try moving closer."
