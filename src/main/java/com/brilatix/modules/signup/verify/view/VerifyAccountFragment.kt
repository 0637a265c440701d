/*
 * Shows the verify-account step: a step counter, a prompt to check the e-mail, and Next. The
 * arguments carry the e-mail, the building, the SSO flag and the step numbers. VerifyAccountRouter
 * reads email and buildingUuid back when it opens the terms step. The step numbers fill the
 * counter once the texts arrive.
 */
package com.brilatix.modules.signup.verify.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.databinding.FragmentSignUpVerifyAccountBinding
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import com.brilatix.modules.signup.verify.di.DaggerVerifyAccountComponent
import com.brilatix.modules.signup.verify.presenter.VerifyAccountPresenter
import com.brilatix.modules.sso.view.SsoSignInFragmentClickListener

/** "Step x of y": the user verifies the new account from the e-mail; Next goes on with the sign-up. */
class VerifyAccountFragment :
    BaseSignUpFragment<VerifyAccountPresenter, VerifyAccountContract.View, FragmentSignUpVerifyAccountBinding>(),
    VerifyAccountContract.View {

    private val component by lazy {
        // Created on the first injectDependencies call with this fragment bound, so the router
        // gets this instance.
        DaggerVerifyAccountComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    val email: String
        get() = arguments?.getString(ARGUMENT_EMAIL).orEmpty()

    val buildingUuid: String?
        get() = arguments?.getString(ARGUMENT_BUILDING_UUID)

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSignUpVerifyAccountBinding =
        FragmentSignUpVerifyAccountBinding::inflate

    override fun getViewForBind(): VerifyAccountContract.View = this

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getCancelView(): TextView = binding.cancel

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onNavigateBack() {
        handleBackButtonClick()
    }

    override fun applyColors() {
        super.applyColors()
        binding.next.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.next.setOnClickListener(SsoSignInFragmentClickListener(this))
    }

    override fun getLocalizationKeys(): List<String> =
        listOf("signup_Step", "signup_of", "auth_Check_email_verify_account", "auth_Next", "Cancel")

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.cancel.text = texts["Cancel"]
        // getInt returns 0 for a missing key, so the 4 and 5 only appear when there are no
        // arguments at all. With newInstance(..., 4, 5), the line reads the step text, 4, the of
        // text, 5.
        binding.stepInfo.text = "${texts["signup_Step"]} ${arguments?.getInt(CURRENT_STEP_KEY) ?: 4} " +
            "${texts["signup_of"]} ${arguments?.getInt(TOTAL_STEPS_KEY) ?: 5}"
        binding.description.text = texts["auth_Check_email_verify_account"]
        binding.next.text = texts["auth_Next"]
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        // These three keys are public, unlike the e-mail and building keys, so code outside this
        // class can read the SSO flag and step numbers from the arguments.
        const val FROM_SSO_KEY = "from_sso"
        const val CURRENT_STEP_KEY = "registration_current_step"
        const val TOTAL_STEPS_KEY = "registration_total_steps"
        private const val ARGUMENT_EMAIL = "email"
        private const val ARGUMENT_BUILDING_UUID = "building_uuid"

        // CreatePasswordRouter calls this with false, 4 and 5.
        fun newInstance(email: String, buildingUuid: String?, isFromSso: Boolean, currentStep: Int, totalSteps: Int) =
            VerifyAccountFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_EMAIL to email,
                    ARGUMENT_BUILDING_UUID to buildingUuid,
                    FROM_SSO_KEY to isFromSso,
                    CURRENT_STEP_KEY to currentStep,
                    TOTAL_STEPS_KEY to totalSteps
                )
            }
    }
}
