/*
 * Splits the settings screen into view, presenter and router. The view shows the language, the
 * version and farm headers, and gets a ready Intent for mailing support. The presenter takes the
 * clicks, several carrying a URL and title from the view. The router opens web pages, licenses,
 * password, language, sign-in or a miniapp, or finishes the screen.
 */
package com.brilatix.modules.settings.contract

import android.content.Intent
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface SettingsContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setSelectedLanguage(language: Language)

        fun setHeaderVersion(version: String)

        fun setHeaderFarm(farmText: String)

        fun setFarmSelectedVisible(visible: Boolean)

        fun sendMailToSupport(intent: Intent)
    }

    interface Presenter : BasePresenter {
        fun handlePrivacyPolicyClick()

        fun handleOpenSourceAttributionsClick()

        fun handleTermsClick()

        fun handleRequestYourDataClick(url: String, title: String)

        fun handleDeleteAccountClick(url: String, title: String)

        fun handleUpdatePasswordClick()

        fun handleLogoutClick()

        fun handleClearCacheClick()

        fun handleSelectLanguageClick()

        fun handleContactSupportClick(title: String)
    }

    interface Router {
        fun openPrivacyPolicy(url: String, title: String)

        fun openRequestYourData(url: String, title: String)

        fun openDeleteAccountWebPage(url: String, title: String)

        fun openTermsService(url: String, title: String)

        fun openAuthorization()

        fun openOssLicenses()

        fun openUpdatePassword()

        fun openSelectLanguage()

        fun finish()

        /**
         * extra defaults to null, so callers may pass the URL alone.
         */
        fun goToSalesforceMiniapp(url: String, extra: String? = null)
    }
}
