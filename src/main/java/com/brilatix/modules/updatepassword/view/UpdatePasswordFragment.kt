/*
 * Runs the password-change form on a toolbar screen with its own lazily built Dagger component.
 * Save hides the previous error and hands both fields to the presenter, which answers through the
 * contract: success shows a dialog whose button leaves the screen, a general error shows a dialog
 * that only closes, and a reused password shows the server's message under the fields. The
 * localized strings are kept because the dialogs read their texts from them later.
 */
package com.brilatix.modules.updatepassword.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentUpdatePasswordBinding
import com.brilatix.entities.shared.StatusResponseEntity
import com.brilatix.modules.updatepassword.contract.UpdatePasswordContract
import com.brilatix.modules.updatepassword.di.DaggerUpdatePasswordComponent
import com.brilatix.modules.updatepassword.presenter.UpdatePasswordPresenter

/**
 * The signed-in user's password change: the current password and the new one. The outcome is told in a dialog;
 * a password the account used before is shown under the fields.
 */
class UpdatePasswordFragment :
    BaseToolbarFragment<UpdatePasswordPresenter, UpdatePasswordContract.View, FragmentUpdatePasswordBinding>(),
    UpdatePasswordContract.View {

    /**
     * Null until setLocalization runs; a dialog shown before then gets a null title, message and
     * button text.
     */
    private var localizedStrings: Map<String, String>? = null

    private val component by lazy {
        // Must first be read while attached: with no activity the cast of null throws.
        DaggerUpdatePasswordComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentUpdatePasswordBinding =
        FragmentUpdatePasswordBinding::inflate

    override fun getViewForBind(): UpdatePasswordContract.View = this

    override fun getToolbarId(): Int = R.id.toolbar

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {
        binding.save.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.headerFont, binding.title)
        applyToViews(fontsProvider.bodyFont, binding.currentPassword, binding.newPassword, binding.errorText, binding.save)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.save.setOnClickListener {
            // The last reused-password message is hidden before each new attempt.
            binding.errorText.setVisible(false)
            presenter.handleUpdatePasswordClick(binding.currentPassword.text.toString(), binding.newPassword.text.toString())
        }
    }

    /**
     * Only the first four keys label the form; the rest are the dialogs' titles, messages and
     * button label.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "settings_Change_password", "auth_current_password", "auth_new_password", "settings_Save",
        "settings_password_updated", "constants_Uh_Oh", "constants_went_wrong", "Success", "OK"
    )

    override fun setLocalization(texts: Map<String, String>) {
        // Kept whole, since the result dialogs look up their texts here after this call.
        localizedStrings = texts
        binding.title.text = texts["settings_Change_password"]
        binding.currentPassword.hint = texts["auth_current_password"]
        binding.newPassword.hint = texts["auth_new_password"]
        binding.save.text = texts["settings_Save"]
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    override fun onPasswordUpdateSuccess(response: StatusResponseEntity) {
        showResult(localizedStrings?.get("Success"), localizedStrings?.get("settings_password_updated")) {
            // Leaving the screen waits for the dialog's button, so the success message is read
            // first.
            activity?.onBackPressed()
        }
    }

    override fun onPasswordUpdateError() {
        // An empty callback: the button only closes the dialog, and the form stays for another
        // try.
        showResult(localizedStrings?.get("constants_Uh_Oh"), localizedStrings?.get("constants_went_wrong")) {}
    }

    override fun showNewPasswordAlreadyUsedError(message: String) {
        // The nullable binding lets a reply that arrives with no view do nothing.
        unsafeBinding?.errorText?.apply {
            text = message
            setVisible(true)
        }
    }

    private fun showResult(title: String?, message: String?, then: () -> Unit) {
        // Shown non-cancelable with the primary color on its button, in the child fragment manager
        // under RESULT_DIALOG_TAG; the callback is set on this instance, not in the arguments.
        UpdatePasswordResultDialogFragment.newInstance(title, message, localizedStrings?.get("OK"), primaryColor, false)
            .apply { buttonCallback = then }
            .show(childFragmentManager, RESULT_DIALOG_TAG)
    }

    companion object {
        const val RESULT_DIALOG_TAG = "update_password_result"

        fun getInstance() = UpdatePasswordFragment()
    }
}
