/*
 * Shows the terms step: the terms and privacy links, an acceptance checkbox that gates Next, and
 * an opt-in for building e-mails. The arguments hold the e-mail, the SSO flag, the transaction
 * uuid, the building and an optional UserInfoEntity. A SignUpEntity is built from them and handed
 * to the Next listener when the view is created. When sendBrazeIdentify is called with that
 * entity, the user is reported to the analytics hooks. The presenter then receives a
 * UserUpdateEntity that marks the terms accepted and carries the e-mail choice.
 */
package com.brilatix.modules.signup.policies.view

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.setSpannableText
import com.brilatix.core.utils.extensions.showMessageDialog
import com.brilatix.databinding.FragmentSignUpPoliciesBinding
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.modules.signup.policies.di.DaggerPoliciesComponent
import com.brilatix.modules.signup.policies.presenter.PoliciesPresenter

/**
 * The terms and privacy policy (links), their acceptance (needed to go on) and the building e-mails opt-in.
 */
class PoliciesFragment : BaseSignUpFragment<PoliciesPresenter, PoliciesContract.View, FragmentSignUpPoliciesBinding>(),
    PoliciesContract.View {

    private val component by lazy {
        DaggerPoliciesComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * A missing e-mail argument reads as an empty string.
     */
    private val email: String
        get() = arguments?.getString(ARGUMENT_EMAIL).orEmpty()

    private val buildingUuid: String?
        get() = arguments?.getString(ARGUMENT_BUILDING_UUID)

    private val userInfo: UserInfoEntity?
        get() = arguments?.getSerializable(ARGUMENT_USER_INFO) as? UserInfoEntity

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSignUpPoliciesBinding =
        FragmentSignUpPoliciesBinding::inflate

    override fun getViewForBind(): PoliciesContract.View = this

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getCancelView(): TextView = binding.cancel

    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * Back goes to the presenter instead of handleBackButtonClick, which the password and verify
     * steps use.
     */
    override fun onNavigateBack() = presenter.handleNavigationBack()

    override fun applyColors() {
        super.applyColors()
        binding.next.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
    }

    override fun applyFonts() {
        super.applyFonts()
        applyToViews(fontsProvider.headerFont, binding.title)
        applyToViews(fontsProvider.bodyFont, binding.termsText, binding.termsCheckbox, binding.emailsCheckbox, binding.next)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next follows the terms checkbox: checking it enables Next, and unchecking it disables
        // Next again.
        binding.termsCheckbox.setOnCheckedChangeListener { _, checked -> binding.next.isEnabled = checked }
        binding.next.setOnClickListener(
            ShortNewsCardViewExternalSyntheticLambda0(SignUpEntity(email, "", userInfo?.firstName, userInfo?.lastName, buildingUuid), this)
        )
    }

    /**
     * The single-argument form asks for the keys with false as the workspace flag and drops the
     * building from the pair.
     */
    override fun getLocalizationKeys(): List<String> = getLocalizationKeys(false).first

    override fun getLocalizationKeys(isLakesideWorkspace: Boolean): Pair<List<String>, String?> = listOf(
        "signup_Terms", "login_agree_to", "login_terms_and_conditions", "login_and_the", "settings_Privacy_Policy",
        "signup_accept_emails", "auth_Next", "Cancel", "constants_Uh_Oh", "constants_went_wrong", "OK"
    ) to buildingUuid

    override fun setLocalization(texts: Map<String, String>) = setLocalization(texts, false)

    override fun setLocalization(texts: Map<String, String>, isIvanhoeBuilding: Boolean) {
        // Keeping the map lets showError read the dialog texts later.
        localizedStrings = texts
        binding.title.text = texts["signup_Terms"]
        binding.cancel.text = texts["Cancel"]
        binding.next.text = texts["auth_Next"]
        binding.termsCheckbox.text = texts["login_agree_to"]
        binding.emailsCheckbox.text = texts["signup_accept_emails"]
        val terms = texts["login_terms_and_conditions"]
        val privacy = texts["settings_Privacy_Policy"]
        // The sentence reads agree-to, terms, and-the, privacy, in that order; the string template
        // writes a missing key as the text null.
        binding.termsText.text = SpannableString("${texts["login_agree_to"]} $terms ${texts["login_and_the"]} $privacy").apply {
            // Each label that resolved becomes a span that passes its URL to the presenter, with
            // its own text as the title; a null label gets no span.
            terms?.let { setSpannableText(it) { presenter.handleUrlClick(TERMS_URL, it) } }
            privacy?.let { setSpannableText(it) { presenter.handleUrlClick(PRIVACY_POLICY_URL, it) } }
        }
        // Without LinkMovementMethod, the TextView would not pass taps on to the clickable spans.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
    }

    /** The new user is identified to the analytics hooks, then the terms are accepted with the profile. */
    override fun sendBrazeIdentify(signUpEntity: SignUpEntity) {
        sendBrazeIdentify(
            userInfo?.uuid.orEmpty(), signUpEntity.firstName, signUpEntity.lastName, signUpEntity.email,
            mapOf("building_uuid" to signUpEntity.buildingUuid)
        )
        presenter.goToNextScreen(
            email,
            arguments?.getBoolean(ARGUMENT_USE_SSO) ?: false,
            arguments?.getString(ARGUMENT_TRANSACTION_UUID).orEmpty(),
            UserUpdateEntity(
                termsAccepted = true,
                emailAccepted = binding.emailsCheckbox.isChecked,
                defaultBuildingUuid = signUpEntity.buildingUuid,
                firstName = signUpEntity.firstName,
                lastName = signUpEntity.lastName
            )
        )
    }

    override fun showError() {
        showMessageDialog(
            localizedStrings?.get("constants_Uh_Oh"),
            localizedStrings?.get("constants_went_wrong"),
            localizedStrings?.get("OK")
        )
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        const val TERMS_URL = "https://www.company.example/eula/"
        const val PRIVACY_POLICY_URL = "https://www.company.example/legal/privacy-policy/"
        private const val ARGUMENT_EMAIL = "email"
        private const val ARGUMENT_USE_SSO = "use_sso"
        private const val ARGUMENT_TRANSACTION_UUID = "sso_transaction_uuid"
        private const val ARGUMENT_BUILDING_UUID = "building_uuid"
        private const val ARGUMENT_USER_INFO = "user_info"

        // All five values travel in the arguments, so they survive fragment re-creation and are
        // read back through the getters above.
        fun newInstance(email: String, useSso: Boolean, transactionUuid: String, buildingUuid: String?, userInfo: UserInfoEntity?) =
            PoliciesFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_EMAIL to email,
                    ARGUMENT_USE_SSO to useSso,
                    ARGUMENT_TRANSACTION_UUID to transactionUuid,
                    ARGUMENT_BUILDING_UUID to buildingUuid,
                    ARGUMENT_USER_INFO to userInfo
                )
            }
    }
}
