/*
 * Shows the password step for an e-mail passed in the arguments and sends sign-in, reset and
 * cancel taps to the presenter. The presenter answers through setLocalization, which labels the
 * views and keeps the texts. Later it calls showError or showNoInternetDialog, each of which stops
 * the progress indicator itself before using the kept texts.
 */
package com.brilatix.modules.password.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.showMessageDialog
import com.brilatix.databinding.FragmentPasswordBinding
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.modules.password.di.DaggerPasswordComponent
import com.brilatix.modules.password.presenter.PasswordPresenter

/**
 * Sign-in with the app's own password, for the e-mail the user gave on the first sign-in screen.
 */
class PasswordFragment : BaseToolbarFragment<PasswordPresenter, PasswordContract.View, FragmentPasswordBinding>(),
    PasswordContract.View {

    /**
     * Null until setLocalization; lookups then give null, so an early error shows no text.
     */
    private var localizedStrings: Map<String, String>? = null

    /**
     * Built once per fragment instance, on first use, from the app component and this fragment.
     */
    private val component by lazy {
        DaggerPasswordComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private val email: String
        get() = arguments?.getString(ARGUMENT_EMAIL).orEmpty()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentPasswordBinding =
        FragmentPasswordBinding::inflate

    override fun getViewForBind(): PasswordContract.View = this

    override fun getToolbarId(): Int = R.id.toolbar

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {
        binding.next.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.headerFont, binding.title)
        applyToViews(fontsProvider.bodyFont, binding.email, binding.passwordInput, binding.forgotPassword, binding.next)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.email.text = email
        binding.next.setOnClickListener {
            // Hides the last failure before a new try, so a stale message does not stay up while
            // waiting.
            binding.errorText.setVisible(false)
            presenter.handleNextClick(email, binding.passwordInput.text.toString())
        }
        binding.forgotPassword.setOnClickListener { presenter.handleForgotPasswordClick(email) }
        binding.cancel.setOnClickListener { presenter.handleCancelClick() }
    }

    /**
     * Covers both the labels set in setLocalization and the texts used later by showError and
     * showNoInternetDialog.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "login_Sign_in", "auth_tap_to_type_password", "auth_forgot_password", "auth_Next", "Cancel",
        "auth_wrong_email_or_password", "constants_Uh_Oh", "constants_no_internet", "OK"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.title.text = texts["login_Sign_in"]
        binding.passwordInput.hint = texts["auth_tap_to_type_password"]
        binding.forgotPassword.text = texts["auth_forgot_password"]
        binding.next.text = texts["auth_Next"]
        binding.cancel.text = texts["Cancel"]
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    override fun showError() {
        showActivityProgress(false)
        // unsafeBinding is nullable, so a failure that arrives after the view is gone changes
        // nothing.
        unsafeBinding?.errorText?.apply {
            text = localizedStrings?.get("auth_wrong_email_or_password")
            setVisible(true)
        }
    }

    override fun showNoInternetDialog() {
        showActivityProgress(false)
        // The title, message and button text are each null if the texts have not arrived yet.
        showMessageDialog(
            localizedStrings?.get("constants_Uh_Oh"),
            localizedStrings?.get("constants_no_internet"),
            localizedStrings?.get("OK")
        )
    }

    companion object {
        const val ARGUMENT_EMAIL = "email"

        /**
         * The key must match the one the email getter reads.
         */
        fun newInstance(email: String) = PasswordFragment().apply { arguments = bundleOf(ARGUMENT_EMAIL to email) }
    }
}
