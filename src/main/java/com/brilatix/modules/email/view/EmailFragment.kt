/*
 * Shows the e-mail step and sends the typed address to the presenter on Next. It then shows the
 * presenter's answer: the invalid-address label, the loading state, the error or no-buildings
 * dialogs, or the guest proceed dialog. Localized texts arrive through setLocalization and are
 * kept for the dialogs shown later. The Dagger component is built lazily from the application's
 * component and injects the presenter and providers used here.
 */
package com.brilatix.modules.email.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.showMessageDialog
import com.brilatix.databinding.FragmentEmailBinding
import com.brilatix.modules.email.contract.EmailContract
import com.brilatix.modules.email.di.DaggerEmailComponent
import com.brilatix.modules.email.presenter.EmailPresenter
import com.brilatix.modules.email.presenter.GuestBuildingsProceedAction
import com.brilatix.modules.farms.view.FarmsDialogFragment

/**
 * The first sign-in screen, where a user without a session lands: the e-mail, then Next.
 */
class EmailFragment : BaseFragment<EmailPresenter, EmailContract.View, FragmentEmailBinding>(), EmailContract.View {

    /**
     * Stays null until setLocalization runs, so a dialog shown before then gets null title,
     * message and button texts.
     */
    private var localizedStrings: Map<String, String>? = null

    /**
     * Must first be read while attached: with a null activity, casting the application to
     * HqoApplication throws.
     */
    private val component by lazy {
        DaggerEmailComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentEmailBinding = FragmentEmailBinding::inflate

    override fun getViewForBind(): EmailContract.View = this

    override fun getSubscribeToConnectivityChanges(): Boolean = false

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {
        // Gives the Next button rounded corners filled with the primary color.
        binding.next.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.headerFont, binding.title)
        applyToViews(fontsProvider.bodyFont, binding.emailInput, binding.emailError, binding.next)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pre-fills the field only when newInstance was given an e-mail; otherwise the field keeps
        // its current text.
        arguments?.getString(ARGUMENT_EMAIL)?.let { binding.emailInput.setText(it) }
        binding.next.setOnClickListener {
            // Hidden on every click so an earlier invalid result does not linger while the
            // presenter checks the new text; showInvalidEmail shows it again.
            binding.emailError.setVisible(false)
            presenter.handleNextClick(binding.emailInput.text.toString())
        }
        // The server (farm) to sign in to is picked here
        binding.title.setOnLongClickListener { FarmsDialogFragment.newInstance().show(childFragmentManager, FarmsDialogFragment.TAG); true }
    }

    /**
     * Four of these keys label views in setLocalization; login_no_buildings, constants_Uh_Oh,
     * constants_went_wrong and OK are read only later by the dialogs.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "login_enter_email", "login_email_hint", "login_invalid_email", "login_no_buildings", "auth_Next",
        "constants_Uh_Oh", "constants_went_wrong", "OK"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.title.text = texts["login_enter_email"]
        binding.emailInput.hint = texts["login_email_hint"]
        binding.emailError.text = texts["login_invalid_email"]
        binding.next.text = texts["auth_Next"]
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    override fun showInvalidEmail() {
        binding.emailError.setVisible(true)
    }

    override fun showEmptyBuildingGuestDialog(domain: String, supportEmail: String) {
        // login_no_buildings is used as a format string: String.format fills its specifiers in
        // order with domain first, then supportEmail. With that text missing, the dialog gets a
        // null message.
        showMessageDialog(
            localizedStrings?.get("constants_Uh_Oh"),
            localizedStrings?.get("login_no_buildings")?.let { String.format(it, domain, supportEmail) },
            localizedStrings?.get("OK")
        )
    }

    override fun showProceedDialog(proceedAction: GuestBuildingsProceedAction) {
        // The dialog only gets the primary color; proceedAction runs when the dialog fires its
        // proceed callback.
        GuestProcessDialog.newInstance(primaryColor).apply { proceedCallback = { proceedAction.run() } }
            .show(childFragmentManager, GUEST_DIALOG_TAG)
    }

    override fun showError() {
        showMessageDialog(
            localizedStrings?.get("constants_Uh_Oh"),
            localizedStrings?.get("constants_went_wrong"),
            localizedStrings?.get("OK")
        )
    }

    companion object {
        const val ARGUMENT_EMAIL = "email"
        const val GUEST_DIALOG_TAG = "guest_process_dialog"

        /**
         * A null e-mail is stored as well, so getString returns null and onViewCreated fills
         * nothing in.
         */
        fun newInstance(email: String? = null) = EmailFragment().apply { arguments = bundleOf(ARGUMENT_EMAIL to email) }
    }
}
