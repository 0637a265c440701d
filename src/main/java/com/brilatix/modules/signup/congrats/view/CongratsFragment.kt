/*
 * Shows the last sign-up screen, where one boolean argument set by newInstance picks between
 * account-created and password-saved texts for the description and the go button. The Dagger
 * component is built lazily from the application component and injected in injectDependencies. The
 * overrides give the base class its binding inflater, toolbar id, localization keys, colors and
 * fonts. Taps on the go button and back navigation go to the presenter.
 */
package com.brilatix.modules.signup.congrats.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getIfOrElse
import com.brilatix.core.utils.extensions.getRippleDrawable
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.databinding.FragmentSignUpCongratsBinding
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import com.brilatix.modules.signup.congrats.di.CongratsComponent
import com.brilatix.modules.signup.congrats.di.DaggerCongratsComponent
import com.brilatix.modules.signup.congrats.presenter.CongratsPresenter

class CongratsFragment : BaseSignUpFragment<CongratsPresenter, CongratsContract.View, FragmentSignUpCongratsBinding>(), CongratsContract.View {

    /**
     * Built on first access from the hosting activity's application, cast to HqoApplication, so
     * injectDependencies must run while the fragment is attached to an activity.
     */
    private val component: CongratsComponent by lazy {
        DaggerCongratsComponent.factory().create(
                (activity?.application as HqoApplication).component,
                this
        )
    }

    override fun getCancelView(): TextView? = null

    override fun getToolbarId(): Int = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSignUpCongratsBinding =
        FragmentSignUpCongratsBinding::inflate

    override fun getViewForBind(): CongratsContract.View = this

    companion object {

        const val COMING_FROM_KEY = "coming_from_forgot_password"

        /**
         * The flag is the only argument. setLocalization reads it back with false as the default
         * when the arguments or the key are missing.
         */
        fun newInstance(isComingFromForgotPassword: Boolean) =
                CongratsFragment().apply {
                    arguments = bundleOf(COMING_FROM_KEY to isComingFromForgotPassword)
                }
    }


    /**
     * Both alternatives for the description and the button are listed because setLocalization only
     * chooses between them once the texts arrive.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
                "signup_congratulations",
                "auth_account_was_created_successfully",
                "Cancel",
                "login_Lets_go",
                "auth_Login",
                "auth_password_saved_successfully"
        )

    /**
     * Only the title and description get the default text color; the go button's look comes from
     * the ripple background set in onViewCreated.
     */
    override fun applyColors() {
        super.applyColors()
        mutableListOf<TextView>(
        ).apply {
            add(binding.title)
            add(binding.description)
            setColorToViews(colorsProvider.defaultTextColor, *this.toTypedArray())
        }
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
            add(binding.description)
            add(binding.go)
            applyToViews(fontsProvider.bodyFont, *this.toTypedArray())
        }
    }

    override fun onNavigateBack() {
        presenter.handleNavigationBack()
    }

    /**
     * Returns false for both toolbar and system back, so nothing is consumed here.
     */
    override fun handleBackButtonClick(fromToolbar: Boolean): Boolean = false

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.go.background = requireContext().getRippleDrawable(primaryColor)
        binding.go.setOnClickListener { presenter.handleLetsGoClicked() }
    }

    override fun setLocalization(texts: Map<String, String?>) {
        // Kept in the shared field so later code can look strings up by key; EnterCodeFragment
        // reads the same field when it builds its resend dialog.
        localizedStrings = texts
        binding.title?.let { textView ->
            Applanga.setText(
                    textView,
                    texts["signup_congratulations"]
            )
        }
        // The description and the go button evaluate the same flag expression with their keys in
        // matching order. So the password-saved description always comes with the login label, and
        // the account-created description with the lets-go label.
        binding.description?.let { textView ->
            Applanga.setText(
                    textView,
                    texts[
                            (arguments?.getBoolean(COMING_FROM_KEY, false) ?: false).getIfOrElse(
                                    "auth_password_saved_successfully",
                                    "auth_account_was_created_successfully"
                            )
                    ]
            )
        }
        binding.go?.let { textView ->
            Applanga.setText(
                    textView,
                    texts[
                            (arguments?.getBoolean(COMING_FROM_KEY, false) ?: false).getIfOrElse(
                                    "auth_Login",
                                    "login_Lets_go"
                            )
                    ]
            )
        }
    }
}
