/*
 * Shows the sign-up step where the user types a code, with a step label and a progress bar taken
 * from the current and total step arguments, which default to 4 of 5. The next button is toggled
 * by the code view's filled state, and its click passes the parsed code to the presenter. The
 * did-not-get-code link is disabled on tap and re-enabled by showResendModal. That dialog is built
 * from the strings saved in setLocalization, so localization must arrive before it is shown.
 */
package com.brilatix.modules.signup.entercode.view

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentSignUpEnterCodeBinding
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.di.DaggerEnterCodeComponent
import com.brilatix.modules.signup.entercode.di.EnterCodeComponent
import com.brilatix.modules.signup.entercode.presenter.EnterCodePresenter
import io.embrace.android.embracesdk.Embrace

class EnterCodeFragment : BaseSignUpFragment<EnterCodePresenter, EnterCodeContract.View, FragmentSignUpEnterCodeBinding>(), EnterCodeContract.View {

    /**
     * Built lazily from the activity's HqoApplication component, so the fragment must be attached
     * when injectDependencies first uses it.
     */
    private val component: EnterCodeComponent by lazy {
        DaggerEnterCodeComponent.factory().create(
                (activity?.application as HqoApplication).component,
                this
        )
    }

    /**
     * The cancel button is returned to the base class, and setLocalization labels it with the
     * Cancel text.
     */
    override fun getCancelView(): TextView? = binding.cancel

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSignUpEnterCodeBinding =
        FragmentSignUpEnterCodeBinding::inflate

    override fun getViewForBind(): EnterCodeContract.View = this

    companion object {

        const val FROM_SSO_KEY = "from_sso"
        const val CURRENT_STEP_KEY = "registration_current_step"
        const val TOTAL_STEPS_KEY = "registration_total_steps"

        /**
         * Null step values are stored as null. They are read back with the 4 and 5 fallbacks as
         * defaults.
         */
        fun newInstance(isFromSso: Boolean, currentStep: Int?, totalSteps: Int?) =
                EnterCodeFragment().apply {
                    arguments = bundleOf(
                            FROM_SSO_KEY to isFromSso,
                            CURRENT_STEP_KEY to currentStep,
                            TOTAL_STEPS_KEY to totalSteps
                    )
                }

    }

    /**
     * Includes the dialog strings that only showResendModal uses; it reads them from
     * localizedStrings rather than setting them on views.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
                "auth_Enter_code",
                "signup_Step",
                "signup_of",
                "auth_Enter_the_four_digit_code",
                "auth_Codes_expire_after_24_hours",
                "auth_not_get_code",
                "auth_Code_incorrect",
                "auth_Next",
                "Success",
                "auth_Check_email_four_digit_code",
                "OK",
                "Oops",
                "mobile_access_screen_went_wrong",
                "auth_try_later",
                "Cancel"
        )

    override fun getToolbarId(): Int = R.id.toolbar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Ends Embrace's app-startup measurement on every attach, not only the first.
        Embrace.getInstance().endAppStartup()
    }

    override fun applyFonts() {
        super.applyFonts()
        mutableListOf<TextView>(
        ).apply {
            add(binding.title)
            applyToViews(fontsProvider.titleFont, *this.toTypedArray())
        }
        mutableListOf<TextView>(
        ).apply {
            add(binding.stepInfo)
            add(binding.description)
            add(binding.next)
            add(binding.doNotGetCode)
            applyToViews(fontsProvider.bodyFont, *this.toTypedArray())
        }
    }

    /**
     * The button labels are left out; the next button's look comes from its state-based
     * background.
     */
    override fun applyColors() {
        super.applyColors()
        mutableListOf<TextView>(
        ).apply {
            add(binding.title)
            add(binding.stepInfo)
            add(binding.description)
            setColorToViews(colorsProvider.defaultTextColor, *this.toTypedArray())
        }
    }

    override fun onNavigateBack() {
        // The presenter is told only when the base back handling does not consume the event.
        if (!handleBackButtonClick()) {
            presenter.handleNavigationBack()
        }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun setIncorrectCodeVisible(isVisible: Boolean) {
        binding.codeIncorrect.setVisible(isVisible)
    }

    override fun setLocalization(texts: Map<String, String?>) {
        localizedStrings = texts
        Applanga.setText(
                binding.cancel,
                texts["Cancel"]
        )
        binding.title?.let { textView ->
            Applanga.setText(
                    textView,
                    texts["auth_Enter_code"]
            )
        }
        // The fallbacks apply when arguments or a step is null, giving "Step 4 of 5".
        binding.stepInfo?.let { textView ->
            Applanga.setText(
                    textView,
                    "${texts["signup_Step"]} ${arguments?.getInt(CURRENT_STEP_KEY, 4) ?: 4} " +
                            "${texts["signup_of"]} ${arguments?.getInt(TOTAL_STEPS_KEY, 5) ?: 5}"
            )
        }
        binding.description?.let { textView ->
            Applanga.setText(
                    textView,
                    "${texts["auth_Enter_the_four_digit_code"]} ${texts["auth_Codes_expire_after_24_hours"]}"
            )
        }
        binding.next?.let { textView ->
            Applanga.setText(
                    textView,
                    texts["auth_Next"]
            )
        }
        binding.doNotGetCode?.let { textView ->
            Applanga.setText(
                    textView,
                    texts["auth_not_get_code"]
            )
        }
        binding.codeIncorrect?.let { textView ->
            Applanga.setText(
                    textView,
                    texts["auth_Code_incorrect"]
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Floating-point division keeps the fraction before the multiply. With the defaults, 100.0
        // / 5 * 4 = 80. With 2 of 3, 33.33 * 2 = 66.67, which toInt truncates to 66.
        binding.progressBar.progress = (
                (100.0 / (arguments?.getInt(TOTAL_STEPS_KEY, 5) ?: 5))
                        * (arguments?.getInt(CURRENT_STEP_KEY, 4) ?: 4)
                ).toInt()
        // In this class the listener is what turns next on and off, following whether the code
        // view reports itself filled.
        binding.codeView.setCodeFilledListener { isFilled ->
            binding.next.isEnabled = isFilled
        }
        // The disabled state draws the signin_next_button_inactive color and the enabled state
        // draws primaryColor, both with the same corner radius, so the look follows the isEnabled
        // changes above.
        binding.next.background = StateListDrawable().apply {
            addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive))
            )
            addState(
                    intArrayOf(android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
            )
        }
        binding.next.setOnClickListener {
            // The code string is parsed with toInt, so leading zeros are lost: "0042" reaches the
            // presenter as 42.
            presenter.handleNextClick(
                    binding.codeView.code.toInt()
            )
        }
        binding.doNotGetCode.setOnClickListener {
            // Disabling before the request blocks repeated taps until showResendModal turns the
            // link back on; if that method is never called, the link stays disabled.
            binding.doNotGetCode.isEnabled = false
            presenter.handleDidNotGetCodeClick()
        }
    }

    override fun showResendModal(isSuccess: Boolean) {
        // Re-enables the link disabled in the click handler, whatever the outcome.
        binding.doNotGetCode.isEnabled = true
        // The Applanga wrappers apply title, message and button to the builder from the innermost
        // call outward. On success the message is the check-email text; on failure it is
        // R.string.auth_resend_error_message formatted with the went-wrong and try-later strings.
        // All texts come from localizedStrings, so they are null if setLocalization has not run.
        // The OK listener is empty, and the dialog is cancelable.
        Applanga.setPositiveButton(
            Applanga.setMessage(
                Applanga.setTitle(
                    AlertDialog.Builder(
                        requireContext()
                    ),
                    if (isSuccess) localizedStrings?.get("Success") else localizedStrings?.get("Oops")
                ).setIcon(
                    if (isSuccess) R.drawable.ic_card_action_done_mark else R.drawable.ic_close_error
                ),
                if (isSuccess) localizedStrings?.get("auth_Check_email_four_digit_code")
                else Applanga.getStringNoDefaultValue(
                    this,
                    R.string.auth_resend_error_message,
                    localizedStrings?.get("mobile_access_screen_went_wrong"),
                    localizedStrings?.get("auth_try_later")
                )
            ),
            localizedStrings?.get("OK")
        ) { _, _ -> }.setCancelable(
            true
        ).show()
    }

}
