/*
 * Carries out the settings screen's navigation from the fragment it is injected with. Privacy,
 * terms, data-request and delete-account pages all open through one helper in the combined
 * web-view activity. Licenses and password update are pushed as fragments onto the back stack,
 * while authorization, language and the mini-app go through activities or the listener.
 */
package com.brilatix.modules.settings.router

import androidx.core.os.bundleOf
import com.brilatix.core.di.SalesforceListener
import com.brilatix.modules.languagepicker.view.LanguagesActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.opensourcelicenses.view.OpenSourceLicensesFragment
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.modules.settings.view.SettingsFragment
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import javax.inject.Inject

class SettingsRouter @Inject constructor(
    private val fragment: SettingsFragment,
    private val salesforceListener: SalesforceListener
) : SettingsContract.Router {

    override fun openPrivacyPolicy(url: String, title: String) {
        openUrl(url, title)
    }

    override fun openRequestYourData(url: String, title: String) {
        openUrl(url, title)
    }

    override fun openDeleteAccountWebPage(url: String, title: String) {
        openUrl(url, title)
    }

    override fun openTermsService(url: String, title: String) {
        openUrl(url, title)
    }

    override fun openAuthorization() {
        // fragment.activity is null when the fragment is detached and is passed on unchanged.
        MainActivity.navigate(fragment.activity)
    }

    override fun openOssLicenses() {
        fragment.navigateToFragment(OpenSourceLicensesFragment.getInstance(), addToBackStack = true)
    }

    override fun openUpdatePassword() {
        fragment.navigateToFragment(UpdatePasswordFragment.getInstance(), addToBackStack = true)
    }

    override fun openSelectLanguage() {
        LanguagesActivity.navigate(fragment.activity)
    }

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun goToSalesforceMiniapp(url: String, extra: String?) {
        // requireContext throws when the fragment has no context, unlike the activity-based
        // routes, which pass a possibly null activity.
        salesforceListener.openSalesforceMiniapp(fragment.requireContext(), url, extra)
    }

    /**
     * Every web page opens with navigation disabled and not as a micro-frontend; only the URL and
     * toolbar title differ between callers. The bundle keys are literal strings, so the web-view
     * screens must read the same names.
     */
    private fun openUrl(url: String, title: String) {
        CombinedWebViewActivity.navigate(fragment.activity, bundleOf(
            "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
            "com.brilatix.modules.webview.combined.CombinedWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title,
            "BaseWebViewFragment.ARGUMENT_IS_NAVIGATION_ENABLED" to false,
            "BaseWebViewFragment.ARGUMENT_IS_MICROFRONTEND" to false
        ))
    }
}
