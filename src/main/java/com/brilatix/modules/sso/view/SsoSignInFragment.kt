/*
 * Builds an SSO sign-in screen whose content comes from the presenter. setLocalization stores the
 * texts and, when an email argument exists, asks the presenter to load providers. setData then
 * appends one button per OIDC and SAML provider to the content layout, fills the description with
 * their names, and may add an "or" label and a default sign-in button. Provider clicks hand
 * activityResultLauncher to the presenter. Results return through SsoSignInFragmentResultCallback
 * case 0 into handleRedirectUrl. Every button and description text reads localizedStrings, so any
 * text set before setLocalization runs comes out null.
 */
package com.brilatix.modules.sso.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getCornerDrawable
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentSsoSignInBinding
import com.brilatix.entities.sso.OIDCProviderEntity
import com.brilatix.entities.sso.SamlProviderEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.di.DaggerSsoComponent
import com.brilatix.modules.sso.presenter.SsoPresenter
import com.brilatix.utils.extensions.loadThemeImagesForSplash
import io.embrace.android.embracesdk.Embrace

class SsoSignInFragment :
    BaseFragment<SsoPresenter, SsoContract.View, FragmentSsoSignInBinding>(), SsoContract.View {

    /**
     * Filled by setLocalization and read by every text lookup here and in showError; a null map or
     * a missing key yields null text.
     */
    var localizedStrings: MutableMap<String, String>? = null

    /**
     * Built lazily on the first injectDependencies call. The cast needs an attached activity whose
     * application is HqoApplication; a null activity makes the cast throw.
     */
    private val component by lazy {
        DaggerSsoComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Assigned in onCreate and handed to the presenter on every provider click, so those clicks
     * must not happen before onCreate.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>


    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentSsoSignInBinding =
        FragmentSsoSignInBinding::inflate

    override fun getViewForBind(): SsoContract.View = this


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen during creation, before the fragment is started. Results go to
        // case 0 of the callback, which reads the redirect URL extra and calls handleRedirectUrl.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SsoSignInFragmentResultCallback(this)::onActivityResult)
    }

    /**
     * Triggers the lazy component, so it also fixes when the Dagger graph is created.
     */
    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.headerFont, binding.title)
    }

    override fun applyColors() {
    }

    /**
     * Title, description and content are hidden together while the activity's progress indicator
     * shows. The ?. calls skip the views when unsafeBinding is null, but the progress call still
     * runs.
     */
    override fun showLoading() {
        unsafeBinding?.apply {
            title?.setVisible(false)
            description?.setVisible(false)
            content?.setVisible(false)
        }
        showActivityProgress(true)
    }

    /**
     * Reverses showLoading: the views return and the activity progress indicator is turned off.
     */
    override fun hideLoading() {
        unsafeBinding?.apply {
            title?.setVisible(true)
            description?.setVisible(true)
            content?.setVisible(true)
        }
        showActivityProgress(false)
    }

    /**
     * Provider loading starts only from here and only when the email argument is present; without
     * an email, setData is never requested by this fragment.
     */
    override fun setLocalization(texts: MutableMap<String, String>) {
        localizedStrings = texts
        binding.title?.setText(localizedStrings?.get("SSO_sign_in"))
        email?.let { presenter.loadData(it) }
    }

    override fun setData(
        oidcProviders: List<OIDCProviderEntity>?,
        samlProviders: List<SamlProviderEntity>?,
        preLoginLocalInfo: Boolean?,
    ) {
        // Each OIDC provider adds a button that passes its issuer and redirect_uri to the
        // presenter. Buttons append in list order.
        oidcProviders?.forEach { oidcProvider ->
            generateSsoButton(oidcProvider.name) {
                presenter.handleProviderClick(oidcProvider.issuer, oidcProvider.redirect_uri, activityResultLauncher)
            }
        }

        // SAML buttons follow the OIDC ones and pass singleSignonService and callbackUri instead.
        samlProviders?.forEach { samlProvider ->
            generateSsoButton(samlProvider.name) {
                presenter.handleProviderClick(samlProvider.singleSignonService, samlProvider.callbackUri, activityResultLauncher)
            }
        }

        // When oidcProviders is null, names stays null and the addAll below is skipped, so SAML
        // names are left out of the description too.
        val names = oidcProviders?.map { it.name }?.toMutableList()
        names?.addAll(samlProviders?.map { it.name } ?: emptyList())

        // The Elvis operator binds tighter than the comparisons, so the size defaults to 0 first.
        // For example, names A, B, C give "A, B, C". Names A and B give "A <Order_Offers_And text>
        // B". One name gives just that name, and none gives null, which becomes "" in the
        // placeholder below.
        val ssoProviderNames = when {
            names?.size ?: 0 >= 3 -> names?.joinToString(", ")
            names?.size ?: 0 == 2 -> "${names?.firstOrNull()} ${localizedStrings?.get("Order_Offers_And")} ${names?.lastOrNull()}"
            else -> names?.firstOrNull()
        }
        binding.description?.setText(localizedStrings?.get("SSO_sso_supported")?.replace("{sso_provider}", ssoProviderNames ?: ""))

        // Runs only when preLoginLocalInfo is exactly false; true or null adds neither the "or"
        // label nor the default button.
        if (preLoginLocalInfo == false) {
            // The "or" separator is shown only when at least one SSO button was added above
            if (oidcProviders?.size ?: 0 >= 1 || samlProviders?.size ?: 0 >= 1) {
                val orViewText = TextView(requireContext())
                orViewText.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = requireContext().resources.getDimensionPixelSize(R.dimen.default_half_margin)
                        gravity = Gravity.CENTER
                    }
                orViewText.setText(localizedStrings?.get("SSO_or"))
                // The dimension is already in pixels, so COMPLEX_UNIT_PX stops the size from being
                // scaled a second time.
                orViewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_14))
                orViewText.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
                orViewText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.default_subtitle_text_color
                    )
                )
                binding.content.addView(orViewText)
            }

            // Wrapping the context applies the NextButton style to a TextView created in code.
            val defaultMethodOfAuth = TextView(ContextThemeWrapper(requireContext(), R.style.NextButton))
            defaultMethodOfAuth.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = requireContext().resources.getDimensionPixelSize(R.dimen.default_half_margin)
                }
            // Disabled state uses the inactive colour and enabled state uses primaryColor; each
            // state set matches exactly one of the two.
            val states =
                StateListDrawable().apply {
                    addState(
                        intArrayOf(-android.R.attr.state_enabled),
                        requireContext().getCornerDrawable(
                            R.dimen.default_corners_radius,
                            ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
                        )
                    )
                    addState(
                        intArrayOf(android.R.attr.state_enabled),
                        requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
                    )
                }
            defaultMethodOfAuth.background = states
            // The fixed id lets other code find this button by R.id.default_method_of_auth.
            defaultMethodOfAuth.id = R.id.default_method_of_auth
            // needCreateAccount chooses between the create-account and sign-in texts, and the
            // {app_name} placeholder is replaced with a fixed literal.
            defaultMethodOfAuth.text =
                localizedStrings?.get(if (needCreateAccount) "SSO_create_account_standard" else "SSO_sign_in_standard")?.replace(
                    "{app_name}",
                    "SAMPLEAPP"
                )
            // Click listener case 0 calls presenter.handleDefaultSignInClick with the email
            // argument (or "") and needCreateAccount.
            defaultMethodOfAuth.setOnClickListener(SsoSignInFragmentClickListener(this))
            binding.content.addView(defaultMethodOfAuth)
        }
    }

    /**
     * Each call appends another button to the end of content. Because setData calls this first,
     * provider buttons always sit above the "or" label and the default button.
     */
    fun generateSsoButton(providerName: String?, onButtonClickListener: () -> Unit) {
        val ssoSignInButton = TextView(ContextThemeWrapper(requireContext(), R.style.NextButton))
        ssoSignInButton.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = requireContext().resources.getDimensionPixelSize(R.dimen.default_half_margin)
            }
        val states =
            StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(
                        R.dimen.default_corners_radius,
                        ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
                    )
                )
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
                )
            }
        ssoSignInButton.background = states
        // A null providerName leaves the placeholder replaced by an empty string.
        ssoSignInButton.text = localizedStrings?.get("SSO_sign_in_with_provider")?.replace("{sso_provider}", providerName ?: "")
        ssoSignInButton.setOnClickListener { onButtonClickListener() }
        binding.content.addView(ssoSignInButton)
    }

    override fun getSubscribeToConnectivityChanges(): Boolean = false

    /**
     * The dialog only offers dismissal; no retry or navigation follows.
     */
    override fun showError() {
        AlertDialog
            .Builder(requireContext())
            .setTitle(localizedStrings?.get("constants_Uh_Oh"))
            .setMessage(localizedStrings?.get("constants_went_wrong"))
            .setPositiveButton(localizedStrings?.get("constants_Go_Back")) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Passes the stored email argument and the flag on to the presenter.
     */
    override fun handleRedirectUrl(url: String, needCreateAccount: Boolean) {
        presenter.handleRedirectLink(email, needCreateAccount)
    }

    /**
     * A null theme does nothing. Otherwise, the presenter's openSplash runs once both bitmaps are
     * delivered by the extension.
     */
    override fun loadThemeImages(themeEntity: ThemeEntity?) {
        themeEntity?.let {
            it.loadThemeImagesForSplash(requireContext()) { logoBitmap, backGroundBitmap ->
                presenter.openSplash(logoBitmap, backGroundBitmap)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    /**
     * Read from arguments on every access, with false when no arguments or no entry exist.
     */
    val needCreateAccount: Boolean
        get() = arguments?.getBoolean(ARGUMENT_NEED_CREATE_ACCOUNT) ?: false

    /**
     * The key literal must match the one written by newInstance.
     */
    val email: String?
        get() = arguments?.getString("ARGUMENT_EMAIL_ACCOUNT")

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tells the Embrace SDK that app startup has ended as soon as this fragment attaches.
        Embrace.getInstance().endAppStartup()
    }

    companion object {
        const val ARGUMENT_NEED_CREATE_ACCOUNT = "ARGUMENT_NEED_CREATE_ACCOUNT"

        /**
         * Both values go into the arguments bundle, which the Fragment framework keeps across
         * recreation, so email and needCreateAccount survive it.
         */
        fun newInstance(email: String? = null, needCreateAccount: Boolean = false
        ): SsoSignInFragment = SsoSignInFragment().apply {
            arguments =
                bundleOf("ARGUMENT_EMAIL_ACCOUNT" to email, ARGUMENT_NEED_CREATE_ACCOUNT to needCreateAccount)
        }
    }

    /**
     * Lists every key this fragment and its dialog read from localizedStrings, plus
     * SSO_choose_sign_in.
     */
    override fun getLocalizationKeys(): List<String> =
            listOf(
                "SSO_sign_in",
                "SSO_sign_in_standard",
                "SSO_create_account_standard",
                "SSO_or",
                "SSO_sso_supported",
                "Order_Offers_And",
                "SSO_sign_in_with_provider",
                "SSO_choose_sign_in",
                "constants_Uh_Oh",
                "constants_went_wrong",
                "constants_Go_Back"
            )
}
