/*
 * Request-access screen that renders the presenter's output and forwards the button tap. In
 * onViewCreated it binds itself to the injected presenter and wires the click to
 * requestMobileAccess; the presenter then calls back through the View methods to set texts, toggle
 * the button, show progress and toasts, and open the confirmation bottom sheet. onResume asks the
 * presenter to re-check the lockout, so the button's enabled state reflects time that passed while
 * the screen was away.
 */
package com.brilatix.mobileaccess.modules.requestaccess.view

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.databinding.FragmentRequestAccessBinding
import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog
import com.brilatix.mobileaccess.modules.requestaccess.contract.RequestAccessContract
import com.brilatix.mobileaccess.modules.requestaccess.di.MobileRequestAccessComponentProvider
import com.brilatix.mobileaccess.modules.requestaccess.presenter.RequestAccessPresenter

class RequestAccessFragment : BaseFragment<RequestAccessPresenter, RequestAccessContract.View, FragmentRequestAccessBinding>(),
    RequestAccessContract.View,
    ConfirmationBottomSheetDialog.DialogBottomSheetListener {


    companion object {
        fun newInstance(): RequestAccessFragment {
            return RequestAccessFragment()
        }
    }

    /**
     * Lazy, so the component is built on first injection; the application context must implement
     * MobileRequestAccessComponentProvider or the cast throws.
     */
    private val component by lazy { (requireActivity().applicationContext as MobileRequestAccessComponentProvider).provideRequestAccessComponent(this) }
    private var localizedStrings: Map<String, String>? = null


    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (presenter as RequestAccessPresenter).bindView(this)
        // The tap is forwarded unconditionally; the presenter applies the 24-hour check.
        binding.requestAccess.setOnClickListener { presenter.requestMobileAccess() }
    }

    override fun getViewForBind(): RequestAccessContract.View {
        return this
    }

    /**
     * Keys sent to the presenter for lookup; setLocalization reads only the button key from the
     * result.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "mobile_access_screen_mobile_access_screen_request_access_default",
            "mobile_access_screen_mobile_access_screen_request_access_cf",
            "mobile_access_screen_mobile_access_screen_request_access_button"
        )
    }

    /**
     * The map is kept in localizedStrings; a missing button key sets the button text to null.
     */
    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        binding?.requestAccess?.text =
            localizedStrings?.get("mobile_access_screen_mobile_access_screen_request_access_button")
    }

    override fun showNoCredentialsText(noCredentialsMessage: Spanned) {
        binding.requestAccessText.text = noCredentialsMessage
        // Without a link movement method the link spans from the HTML message would show but not
        // respond to taps.
        binding.requestAccessText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showRequestAccessButton(isShow: Boolean) {
        // Visibility comes from the preference flag read by the presenter.
        binding.requestAccess.setVisible(isShow)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showToast(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun setRequestAccessButtonEnabled(isEnabled: Boolean) {
        // The presenter disables the button while a request runs and re-enables it on failure or
        // when the lockout has expired.
        binding.requestAccess.isEnabled = isEnabled
    }

    override fun showDialogBottomSheet() {
        // Shown after a successful request, tinted with the base fragment's primary color and
        // tagged by class name in the child fragment manager.
        val bottomSheetDialog = ConfirmationBottomSheetDialog.newInstance(primaryColor)
        bottomSheetDialog.show(
            childFragmentManager,
            ConfirmationBottomSheetDialog::class.java.simpleName
        )
    }

    /**
     * Dismissing the bottom sheet triggers no further action on this screen.
     */
    override fun onDismiss() {
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.bodyFont,
            binding.requestAccessText,
            binding.requestAccess
        )
    }

    override fun applyColors() {
        setColorToViews(colorsProvider.defaultTextColor, binding.requestAccessText)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentRequestAccessBinding {
        return FragmentRequestAccessBinding::inflate
    }

    override fun onResume() {
        // Re-evaluates the button on each return, since the lockout may have ended while the
        // screen was paused.
        super.onResume()
        (presenter as RequestAccessPresenter).updateRequestAccessButton()
    }

}
