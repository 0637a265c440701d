/*
 * Shows the create-password step and collects the password. The arguments written by newInstance
 * are rebuilt into a SignUpEntity each time signUpEntity is read. On Next, the typed password is
 * copied into that entity and handed to the presenter. When sendBrazeIdentify is called with the
 * registration result, the user is reported to the analytics hooks and the presenter moves on to
 * the verify step. The localized texts are kept so the error dialog can use them later.
 */
package com.brilatix.modules.signup.password.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.showMessageDialog
import com.brilatix.databinding.FragmentSignUpCreatePasswordBinding
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.modules.signup.password.di.DaggerCreatePasswordComponent
import com.brilatix.modules.signup.password.presenter.CreatePasswordPresenter
import com.brilatix.modules.sso.view.SsoSignInFragmentClickListener

/**
 * The sign-up step that sets the account's password ("show"/"hide" toggles whether it is shown); Next registers the
 * account with the e-mail, names and building of the steps before.
 */
class CreatePasswordFragment :
    BaseSignUpFragment<CreatePasswordPresenter, CreatePasswordContract.View, FragmentSignUpCreatePasswordBinding>(),
    CreatePasswordContract.View {

    private val component by lazy {
        // Built on the first injectDependencies call; the fragment itself is passed in so the
        // router injected by the component works on this instance.
        DaggerCreatePasswordComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /** What the steps before gave: the e-mail, the names and the building. */
    val signUpEntity: SignUpEntity?
        get() = arguments?.getString(ARGUMENT_EMAIL)?.let {
            SignUpEntity(
                it, "", arguments?.getString(ARGUMENT_FIRST_NAME), arguments?.getString(ARGUMENT_LAST_NAME),
                arguments?.getString(ARGUMENT_BUILDING_UUID)
            )
        }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSignUpCreatePasswordBinding =
        FragmentSignUpCreatePasswordBinding::inflate

    override fun getViewForBind(): CreatePasswordContract.View = this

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
        binding.passwordToggleButton.setOnClickListener(SsoSignInFragmentClickListener(this))
        // The entity is read once here, at view creation, and the listener is built from this
        // fragment and that entity.
        binding.next.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, signUpEntity))
    }

    /** Registers the account with the password typed here. */
    fun handleNextButtonClick(entity: SignUpEntity?) {
        // A null entity makes the click do nothing; otherwise copy keeps the e-mail, names and
        // building and only swaps in the typed text as the password.
        entity?.let { presenter.handleNextClick(it.copy(password = binding.passwordInput.text.toString())) }
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "auth_Password", "auth_tap_to_type_password", "auth_show", "auth_hide", "auth_Next", "Cancel",
        "constants_Uh_Oh", "constants_went_wrong", "OK"
    )

    override fun setLocalization(texts: Map<String, String>) {
        // The whole map is kept because the dialog keys are read later from localizedStrings, not
        // applied here.
        localizedStrings = texts
        binding.cancel.text = texts["Cancel"]
        binding.title.text = texts["auth_Password"]
        binding.passwordInput.hint = texts["auth_tap_to_type_password"]
        binding.passwordToggleButton.text = texts["auth_show"]
        binding.next.text = texts["auth_Next"]
    }

    /** The registered user is identified to the analytics hooks, then the account is verified. */
    override fun sendBrazeIdentify(signUpAuthEntity: SignUpAuthEntity) {
        // The entity is rebuilt from the arguments, so the names and building are those passed to
        // newInstance; a missing user uuid becomes an empty string.
        val entity = signUpEntity
        sendBrazeIdentify(
            signUpAuthEntity.user?.uuid.orEmpty(), entity?.firstName, entity?.lastName, entity?.email,
            mapOf("building_uuid" to entity?.buildingUuid)
        )
        // A null entity still moves on, with an empty e-mail.
        presenter.goToNextScreen(entity?.email.orEmpty())
    }

    override fun showError() {
        // If the texts have not arrived yet, each get yields null and the dialog receives nulls.
        showMessageDialog(
            localizedStrings?.get("constants_Uh_Oh"),
            localizedStrings?.get("constants_went_wrong"),
            localizedStrings?.get("OK")
        )
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        private const val ARGUMENT_EMAIL = "email"
        private const val ARGUMENT_FIRST_NAME = "first_name"
        private const val ARGUMENT_LAST_NAME = "last_name"
        private const val ARGUMENT_BUILDING_UUID = "building_uuid"

        // A null entity stores null values, so signUpEntity later returns null and Next does
        // nothing.
        fun newInstance(entity: SignUpEntity?) = CreatePasswordFragment().apply {
            arguments = bundleOf(
                ARGUMENT_EMAIL to entity?.email,
                ARGUMENT_FIRST_NAME to entity?.firstName,
                ARGUMENT_LAST_NAME to entity?.lastName,
                ARGUMENT_BUILDING_UUID to entity?.buildingUuid
            )
        }
    }
}
