/*
 * MVP contract for company (SSO) sign-in: the presenter loads the providers for an e-mail and the
 * view shows them, or an error. The presenter handles the default sign-in, a provider tap and the
 * redirect that comes back, and the router moves on to password sign-in, the provider's page, the
 * splash or sign-up.
 */
package com.brilatix.modules.sso.contract

import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.sso.OIDCProviderEntity
import com.brilatix.entities.sso.SamlProviderEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface SsoContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: MutableMap<String, String>)

        /**
         * Either provider list may be null, and so may the pre-login flag.
         */
        fun setData(oidcProviders: List<OIDCProviderEntity>?, samlProviders: List<SamlProviderEntity>?, preLoginLocalInfo: Boolean?)

        fun showError()

        fun handleRedirectUrl(url: String, needCreateAccount: Boolean)

        fun loadThemeImages(themeEntity: ThemeEntity?)
    }

    interface Presenter : BasePresenter {
        fun loadData(email: String)

        fun handleDefaultSignInClick(email: String, checkBuildings: Boolean)

        fun handleProviderClick(providerId: String?, authorizationUrl: String?, launcher: ActivityResultLauncher<Intent>?)

        fun handleRedirectLink(email: String?, checkBuildings: Boolean)

        /**
         * The two bitmaps reach the splash through SsoRouter as its logo and background arguments.
         */
        fun openSplash(bitmap: Bitmap?, secondBitmap: Bitmap?)
    }

    interface Router {
        fun goToDefaultSignIn(email: String)

        /** Opens the identity provider's sign-in page; it answers the launcher with the URL it redirected to. */
        fun goToAuthorizationLink(providerId: String?, authorizationUrl: String?, launcher: ActivityResultLauncher<Intent>?)

        fun goToSplash(bitmap: Bitmap?, secondBitmap: Bitmap?)

        /**
         * transactionUuid is non-null, so a caller must supply one even on the guest path, where
         * SsoRouter does not use it.
         */
        fun goToSignUp(
            email: String,
            buildings: List<BuildingEntity>,
            isGuest: Boolean,
            userInfo: UserInfoEntity?,
            isSignUp: Boolean,
            transactionUuid: String
        )
    }
}
