/*
 * Runs the last step of a password reset, where the user enters a new password and must accept the
 * terms before continuing. Each text edit or checkbox change calls validate, which ticks four rule
 * views and enables Next only when every rule passes and the checkbox is checked. Next sends the
 * email and code from the fragment arguments, together with the typed password, to the presenter.
 * setLocalization stores the translated strings, and the show/hide toggle and the no-internet
 * dialog read them later, so those two depend on localization having run first.
 */
package com.brilatix.modules.forgotpassword.password.view

import android.app.Activity
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.isMatchesRegexp
import com.brilatix.core.utils.extensions.setColorToCheckedTextViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.databinding.FragmentForgotPasswordResetPasswordBinding
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.modules.forgotpassword.password.di.DaggerResetPasswordComponent
import com.brilatix.modules.forgotpassword.password.di.ResetPasswordComponent
import com.brilatix.modules.forgotpassword.password.presenter.ResetPasswordPresenter
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.updatepassword.view.UpdatePasswordResultDialogFragment

/**
 * Acts as the contract's View, so the presenter drives loading, errors and the dialog through the
 * overrides below.
 */
class ResetPasswordFragment : BaseSignUpFragment<ResetPasswordPresenter, ResetPasswordContract.View, FragmentForgotPasswordResetPasswordBinding>(),
                               ResetPasswordContract.View {

    /**
     * Recomputed on every validate call, and true only when all four rule views are checked.
     */
    var isPasswordValid = false
    /**
     * Copies the checkbox state as of the last validate call.
     */
    var isTermsConditionsAgreed = false

    /**
     * Built on first access from injectDependencies; if the fragment has no activity, the null
     * from the safe call fails the non-null cast and throws.
     */
    private val component: ResetPasswordComponent by lazy {
        DaggerResetPasswordComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun applyColors() {
        super.applyColors()
        with(binding) {
            setColorToViews(
                color = colorsProvider.getDefaultTextColor(),
                title,
                stepInfo,
                password,
                passwordToggleButton,
                termsConditionsPrivacyPolicyText)

            // Rule views get a separate checkedColor so that satisfied rules stand out from unmet
            // ones.
            setColorToCheckedTextViews(
                color = colorsProvider.getDefaultTextColor(),
                lettersCaseVerify,
                oneNumberVerify,
                oneSpecialSymbolVerify,
                charactersCountVerify,
                checkedColor = requireContext().getColor(R.color.sign_up_verify_text_checked))

        }
    }

    override fun applyFonts() {
        super.applyFonts()
        with(binding) {
            applyToViews(fontsProvider.getHeaderFont(), title)
            applyToViews(fontsProvider.getBodyFont(),
                stepInfo, password, passwordInput,
                lettersCaseVerify, oneNumberVerify, oneSpecialSymbolVerify, charactersCountVerify,
                termsConditionsPrivacyPolicyCheckbox, termsConditionsPrivacyPolicyText, next)
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentForgotPasswordResetPasswordBinding {
        return FragmentForgotPasswordResetPasswordBinding::inflate
    }

    override fun getCancelView(): TextView? {
        return binding.cancel
    }

    /**
     * Lists keys read outside setLocalization too, such as show/hide and the dialog texts, because
     * those are looked up later in localizedStrings.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "signup_Reset_password", "signup_Step", "signup_of",
            "auth_Password", "auth_tap_to_type_password", "auth_upper_and_lower_cases",
            "auth_one_number", "auth_one_special_character", "auth_8_characters",
            "login_agree_to", "login_terms_and_conditions", "login_and_the",
            "settings_Privacy_Policy", "auth_Next", "Cancel",
            "auth_show", "auth_hide", "constants_Uh_Oh",
            "work_order_try_later_error_message", "OK")
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun getViewForBind(): ResetPasswordContract.View = this

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * The base handler gets the first chance; the activity finishes only when it returns false.
     */
    override fun onNavigateBack() {
        if(!handleBackButtonClick()) {
            activity?.also(Activity::finish)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The disabled state is added first, so a disabled Next shows the inactive colour and
            // an enabled one shows primaryColor.
            next.background = StateListDrawable().apply {
                addState(intArrayOf(-android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(
                        R.dimen.default_corners_radius,
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.signin_next_button_inactive
                        )
                    )
                )
                addState(intArrayOf(android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(
                        R.dimen.default_corners_radius,
                        primaryColor
                    )
                )
            }

            // Missing arguments fall back to an empty email and a code of -1, which are still
            // passed on to the presenter.
            next.setOnClickListener {
                presenter.handleNextClick(
                    arguments?.getString("email") ?: "",
                    arguments?.getInt("code") ?: -1,
                    passwordInput.text.toString()
                )
            }

            // The checkbox and every text change both rerun the full validation, so Next always
            // reflects the current input.
            termsConditionsPrivacyPolicyCheckbox.setOnCheckedChangeListener { _, _ -> validate() }
            passwordInput.doAfterTextChanged { validate() }
            passwordToggleButton?.setOnClickListener {
                val toggleButton = it as TextView
                // Clears any end-icon click handler on the input layout each time the toggle is
                // pressed.
                passwordInputLayout.setEndIconOnClickListener {
                    //Do nothing
                }
                // Cursor position is kept across the transformation change
                val selectionStart = passwordInput.selectionStart
                val selectionEnd = passwordInput.selectionEnd
                // Chooses the branch by comparing the label with the localized show text; if
                // localizedStrings is null, the comparison is always false, so the else branch
                // sets the label to null and masks the input.
                if (toggleButton.text.toString() == localizedStrings?.get("auth_show")) {
                    Applanga.setText(toggleButton, localizedStrings?.get("auth_hide"))
                    passwordInput.transformationMethod = null
                } else {
                    Applanga.setText(toggleButton, localizedStrings?.get("auth_show"))
                    passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                passwordInput.setSelection(selectionStart, selectionEnd)
            }
        }
    }

    override fun setLocalization(texts: Map<String, String>) {
        setLocalizedStrings(texts)
        with(binding) {
            Applanga.setText(cancel, texts["Cancel"])
            // The bound views are treated as nullable, so a view missing from the layout is
            // skipped.
            title?.also { Applanga.setText(it, texts["signup_Reset_password"]) }
            stepInfo?.also {
                Applanga.setText(it,
                    "${texts["signup_Step"]} 2 ${texts["signup_of"]} 2")
            }
            password?.also { Applanga.setText(it, texts["auth_Password"]) }
            passwordInput?.also { Applanga.setHint(it, texts["auth_tap_to_type_password"]) }
            lettersCaseVerify?.also { Applanga.setText(it, texts["auth_upper_and_lower_cases"]) }
            oneNumberVerify?.also { Applanga.setText(it, texts["auth_one_number"]) }
            oneSpecialSymbolVerify?.also { Applanga.setText(it, texts["auth_one_special_character"]) }
            charactersCountVerify?.also { Applanga.setText(it, texts["auth_8_characters"]) }
            next?.also { Applanga.setText(it, texts["auth_Next"]) }
            passwordToggleButton?.also { Applanga.setText(it, texts["auth_show"]) }

            val agreeText = texts["login_agree_to"]
            val termsConditionsText = texts["login_terms_and_conditions"]
            val andText = texts["login_and_the"]
            val privacyPolicyText = texts["settings_Privacy_Policy"]
            // A missing key is inserted as the text null by the string template, but the matching
            // clickable span below is skipped.
            val spannableString = SpannableString(
                "$agreeText $termsConditionsText $andText $privacyPolicyText"
            )

            // Makes the terms phrase inside the sentence clickable and sends the tap to the
            // presenter's URL handler.
            termsConditionsText?.also {
                spannableString.setSpannableText(
                    it,
                    onClick = { presenter.handleUrl("https://www.company.example/eula/") })
            }

            privacyPolicyText?.also {
                spannableString.setSpannableText(
                    it,
                    onClick = { presenter.handleUrl("https://www.company.example/legal/privacy-policy/") })
            }

            Applanga.setText(termsConditionsPrivacyPolicyText, spannableString)
            // Without LinkMovementMethod, the clickable spans would not receive taps.
            termsConditionsPrivacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    /**
     * unsafeBinding is null once the view is gone, and then the message is silently dropped.
     */
    override fun showNewPasswordAlreadyUsedError(message: String) {
        unsafeBinding?.also {
            it.errorText?.also { errorTextView ->
                Applanga.setText(errorTextView, message)
                errorTextView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The dialog is shown with the child fragment manager, so it belongs to this fragment; missing
     * strings are passed on as null.
     */
    override fun showNoInternetDialog() {
        UpdatePasswordResultDialogFragment.newInstance(localizedStrings?.get("constants_Uh_Oh"),
            localizedStrings?.get("work_order_try_later_error_message"),
            localizedStrings?.get("OK"),
            primaryColor,
            false)
            .show(
                childFragmentManager, "dialogTag"
            )
    }

    /**
     * Example: for "Abc1!" the length rule ".{8,}" fails because five characters are fewer than
     * eight, so Next stays disabled even with the checkbox checked.
     */
    fun validate() {
        binding.lettersCaseVerify.also {
            it.isChecked = isPasswordMatch("(?=.*[a-z])(?=.*[A-Z])")
        }
        binding.oneNumberVerify.also {
            it.isChecked = isPasswordMatch("^(?=.*\\d).+\$")
        }

        binding.oneSpecialSymbolVerify.also {
            it.isChecked = isPasswordMatch("(?=.*[@#\$&+()\\/*\"':;!?.,~`\\-\\_\\[\\]|\u2022\u221a\u03c0\u00f7\u00d7\u00b6\u2206\u00a3\u00a2\u20ac\u00a5^\u00b0={}\\%\u00a9\u00ae\u2122\u2713])")
        }

        binding.charactersCountVerify.also {
            it.isChecked = isPasswordMatch(".{8,}")
        }

        // Reads the checked flags just set above, so the rule views and the flag cannot disagree.
        isPasswordValid = binding.lettersCaseVerify.isChecked && binding.oneNumberVerify.isChecked &&
                binding.oneSpecialSymbolVerify.isChecked && binding.charactersCountVerify.isChecked
        isTermsConditionsAgreed = binding.termsConditionsPrivacyPolicyCheckbox.isChecked
        binding.next.isEnabled = isTermsConditionsAgreed && isPasswordValid
    }

    fun isPasswordMatch(passwordRegexp: String): Boolean {
        // Trims the input first, so leading and trailing spaces do not count toward any rule,
        // while the Next click sends the untrimmed text.
        return isMatchesRegexp(binding.passwordInput.text?.trim().toString(), passwordRegexp)
    }

    companion object {
        /**
         * Stores the email and code that the Next click reads back from arguments.
         */
        fun newInstance(email: String, code: Int) = ResetPasswordFragment().apply {
            arguments = bundleOf("email" to email, "code" to code)
        }
    }
}
