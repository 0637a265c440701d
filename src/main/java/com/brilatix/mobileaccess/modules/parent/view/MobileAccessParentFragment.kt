/*
 * Hosts the mobile access flow as one screen: it swaps a child screen in and out of its container
 * and shows the dialogs the presenter asks for. The presenter decides which screen shows, through
 * the show methods, which also set the invite-code button and the pull-to-refresh together.
 * Pull-to-refresh, the activate-card callback and a granted location permission all start device
 * setup on the presenter. The location permission flow runs from checkSelfPermission to the
 * registered launcher and on to getResultLocationPermission, and each outcome is reported back to
 * the presenter. Child screens reach this fragment through the switch communicator and the
 * invitation-code listener.
 */
package com.brilatix.mobileaccess.modules.parent.view

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.databinding.FragmentMobileAccessParentBinding
import com.brilatix.mobileaccess.modules._switch.MobileAccessSwitchCommunicator
import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.invitationcode.view.InvitationCodeFragment
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponent
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponentProvider
import com.brilatix.mobileaccess.modules.parent.presenter.MobileAccessParentPresenter
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.openAppSettings
import com.brilatix.mobileaccess.utils.showDialogEnableBluetooth

class MobileAccessParentFragment :
    BaseToolbarFragment<MobileAccessParentPresenter, MobileAccessParentContract.View, FragmentMobileAccessParentBinding>(),
    MobileAccessParentContract.View, MobileAccessSwitchCommunicator, InvitationCodeFragment.InvitationCodeListener {
    companion object {
        fun newInstance() = MobileAccessParentFragment()
    }

    /**
     * Built on first use, which happens in injectDependencies. The application context must
     * implement the provider interface, or the cast throws ClassCastException.
     */
    private val component: MobileAccessParentComponent by lazy {
        (requireActivity().applicationContext as MobileAccessParentComponentProvider)
            .provideMobileAccessParentComponent(this)
    }

    /**
     * Stays null until setLocalization runs, so a dialog shown before then gets null titles and
     * button labels, because every lookup is a null-safe get.
     */
    var localizedStrings: Map<String, String>? = null

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
    }

    /**
     * Left empty, so this screen applies no theme colors of its own.
     */
    override fun applyColors() {
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMobileAccessParentBinding =
        FragmentMobileAccessParentBinding::inflate

    override fun getViewForBind(): MobileAccessParentContract.View = this
    override fun getToolbarId(): Int = R.id.toolbar
    override fun getBackIconResId(): Int = R.drawable.ic_back
    /**
     * Keys this screen asks the base class to localize; "{appName}" is also the placeholder
     * replaced inside the permissions explanation text.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "mobile_access_screen_headerTitle",
        "Settings",
        "Cancel",
        "mobile_access_screen_submit_support_button",
        "mobile_access_screen_contact_support",
        "mobile_access_screen_mobile_access_screen_error_occured",
        "mobile_access_screen_mobile_access_screen_blutooth_not_enabled",
        "mobile_access_screen_mobile_access_screen_location_not_enabled",
        "mobile_access_screen_mobile_access_screen_location_denied",
        "{appName}",
        "mobile_access_screen_permissions_explanation",
        "mobile_access_screen_MobileAccessError_enableLocation",
        "mobile_access_screen_location_permission",
        "OK",
        "mobile_access_screen_mobile_access_invite_code_button"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment is started; launching before this runs would hit an uninitialized lateinit.
        locationPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ::getResultLocationPermission)
        setHasOptionsMenu(true)
    }

    /**
     * Assigned only in onCreate; used by the explanation dialog in checkSelfPermission, whose
     * result lands in getResultLocationPermission.
     */
    private lateinit var locationPermissionResultLauncher: ActivityResultLauncher<String>

    override fun onResume() {
        super.onResume()
        // Reports the current permission state on every resume, so a permission granted or revoked
        // in system settings is picked up on return.
        presenter.locationPermissionAllowed(
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each pull-to-refresh reruns device setup; the show methods decide whether the gesture is
        // enabled at all.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.deviceSetup()
        }
        // Opens the invitation code dialog; its submit and dismiss come back through
        // onInviteCodeSubmitted and onDismiss.
        binding.inviteCode.setOnClickListener { showInvitationCodeScreen() }
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun showDialogErrorEnableLocationMessage() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
            .setMessage(localizedStrings?.get("mobile_access_screen_mobile_access_screen_location_not_enabled"))
            .setPositiveButton(
                localizedStrings?.get("Settings"),
                DialogInterface.OnClickListener { dialog, _ ->
                    requireContext().openAppSettings(this)
                    // The Settings button opens the app settings page, where a permission that was
                    // refused can be granted by hand.
                    dialog.dismiss()
                })
            .setNegativeButton(
                localizedStrings?.get("Cancel"),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            .create()
            .apply { fontsProvider.bodyFont.applyToDialog(this) }
            .show()
    }

    override fun showDialogErrorEnableBluetoothMessage() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
            .setMessage(localizedStrings?.get("mobile_access_screen_mobile_access_screen_blutooth_not_enabled"))
            .setPositiveButton(
                localizedStrings?.get("Settings"),
                DialogInterface.OnClickListener { dialog, _ ->
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    // Opens the system Bluetooth settings rather than turning Bluetooth on from
                    // here.
                    dialog.dismiss()
                })
            .setNegativeButton(
                localizedStrings?.get("Cancel"),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            .create()
            .apply { fontsProvider.bodyFont.applyToDialog(this) }
            .show()
    }

    /**
     * The support button hands the flow to the listener; the Cancel button only closes the dialog.
     */
    override fun showDialogErrorOnGetCardsStatus(listener: ContactUsFlowListener) {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
            .setMessage(localizedStrings?.get("mobile_access_screen_contact_support"))
            .setPositiveButton(
                localizedStrings?.get("mobile_access_screen_submit_support_button"),
                DialogInterface.OnClickListener { _, _ ->
                    listener.onContactSupportPressed()
                })
            .setNegativeButton(
                localizedStrings?.get("Cancel"),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            .create()
            .apply { fontsProvider.bodyFont.applyToDialog(this) }
            .show()
    }

    /**
     * Stores the whole map for later dialogs and fills the two labels that are set once.
     */
    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        binding.title?.text = texts["mobile_access_screen_headerTitle"]
        binding.inviteCode?.text = texts["mobile_access_screen_mobile_access_invite_code_button"]
    }

    override fun manageInviteCodeButtonVisibility(canShow: Boolean) {
        // The button shows only when the caller allows it and the presenter also agrees; for
        // example, canShow true with a presenter answer of false hides it.
        binding.addInvitationCode.setVisible(canShow && presenter.manageInviteCodeButtonVisibility())
    }

    /**
     * Turning this off also blocks the refresh-triggered device setup.
     */
    fun setEnabledSwipeRefresh(enabled: Boolean) {
        binding.swipeRefreshLayout.isEnabled = enabled
    }

    /**
     * Ready cards keep the invite option (subject to the presenter) and allow refresh.
     */
    override fun showCardInfoScreen(cardsList: List<CardEntity>) {
        manageInviteCodeButtonVisibility(true)
        setEnabledSwipeRefresh(true)
        replaceChildFragment(CardFragment.newInstance(cardsList, CardState.READY))
    }

    override fun showInvitationCodeScreen() {
        // Shown as a dialog in the child fragment manager, so it sits over the current child
        // screen instead of replacing it.
        InvitationCodeFragment.newInstance(primaryColor).show(childFragmentManager, "InvitationCodeFragment")
    }

    /**
     * Same screen settings as the ready state; only the card state passed to the card screen
     * differs.
     */
    override fun showGeneratingCardScreen(cardsList: List<CardEntity>) {
        manageInviteCodeButtonVisibility(true)
        setEnabledSwipeRefresh(true)
        replaceChildFragment(CardFragment.newInstance(cardsList, CardState.GENERATING))
    }

    /**
     * Onboarding is the only state that turns refresh off; setup here starts from the
     * activate-card button instead.
     */
    override fun showOnBoardingScreen() {
        manageInviteCodeButtonVisibility(false)
        setEnabledSwipeRefresh(false)
        replaceChildFragment(MobileAccessSwitchFragment.newInstance())
    }

    /**
     * Hides the invite button but keeps refresh, so the user can pull to recheck access.
     */
    override fun showRequestAccessScreen() {
        manageInviteCodeButtonVisibility(false)
        setEnabledSwipeRefresh(true)
        replaceChildFragment(RequestAccessFragment.newInstance())
    }

    /**
     * Uses the card screen with its own card state and no invite button.
     */
    override fun showGesinaCard(cardsList: List<CardEntity>) {
        manageInviteCodeButtonVisibility(false)
        setEnabledSwipeRefresh(true)
        replaceChildFragment(CardFragment.newInstance(cardsList, CardState.GECINA))
    }

    /**
     * Replaces whatever is in the child container without adding to the back stack, so Back does
     * not return to the previous child screen. The tag argument is not passed to the transaction.
     */
    private fun replaceChildFragment(fragment: BaseFragment<*, *, *>, tag: String? = null) {
        childFragmentManager.beginTransaction()
            .replace(R.id.child_container, fragment)
            .commit()
    }

    override fun checkSelfPermission() {
        // Does nothing when fine location is already granted.
        if (!requireContext().isFineLocationPermissionGranted()) {
            // A rationale flag of true means the user has refused before, so the settings dialog
            // is shown and the presenter is told the permission is missing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                //user refused location permission
                showDialogErrorEnableLocationMessage()
                presenter.locationPermissionAllowed(false)
            } else {
                // First request, or a "don't ask again" refusal, where the rationale flag is also
                // false: explain why, then ask the system on OK.
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.title_location_permission))
                    .setMessage(
                        localizedStrings?.get("mobile_access_screen_permissions_explanation")
                            ?.replace("{appName}", presenter.getAppName(), false)
                    )
                    .setPositiveButton(
                        localizedStrings?.get("OK"),
                        { dialog, _ ->
                            locationPermissionResultLauncher.launch(
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                            dialog.dismiss()
                        }
                    )
                    .create()
                    .apply { fontsProvider.bodyFont.applyToDialog(this) }
                    .show()
            }
        }
    }

    /**
     * Receives the system answer for the request launched from the explanation dialog.
     */
    private fun getResultLocationPermission(isAllowed: Boolean) {
        if (isAllowed) {
            // A grant restarts device setup right away.
            presenter.deviceSetup()
        } else {
            // Both refusal branches show the same settings dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                //user denied permission with preference "do not ask again"
                showDialogErrorEnableLocationMessage()

            } else {
                //user refused location permission
                showDialogErrorEnableLocationMessage()
            }
        }
        // Runs after every result, granted or not, and after device setup when granted.
        presenter.locationPermissionAllowed(isAllowed)
    }

    /**
     * Asks the user to enable Bluetooth through the shared helper, with this fragment as host.
     */
    override fun allowBle() {
        showDialogEnableBluetooth(this)
    }

    /**
     * Reaches only child fragments that implement the switch view; when a card or request-access
     * screen is showing, nothing changes.
     */
    override fun setActivateCardButtonEnabled(enabled: Boolean) {
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is MobileAccessSwitchContract.View) {
                fragment.setActivateCardButtonEnabled(enabled)
            }
        }
    }

    /** The activate button is left on only where the flow still needs it. */
    override fun isActivateButtonNeeded(isNeeded: Boolean) {
        // Routes through the same child-fragment loop as setActivateCardButtonEnabled.
        setActivateCardButtonEnabled(isNeeded)
    }

    /**
     * A submitted code finishes the manual flow on the presenter, which then decides the next
     * screen.
     */
    override fun onInviteCodeSubmitted() {
        presenter.hidManualFlowComplete()
    }

    /**
     * The switch screen's activate button starts the same device setup as pull-to-refresh.
     */
    override fun onActivateCardClick() {
        presenter.deviceSetup()
    }

    /**
     * Closing the invitation dialog without submitting needs no action here.
     */
    override fun onDismiss() {
    }
}
