/*
 * Declares the three roles of the splash screen as nested interfaces. The View plays the logo
 * animation, sets up the background and theme, and initializes the analytics SDKs. The Presenter
 * loads the start-up data, the analytics info, the background and the content. The Router offers
 * the screens that can follow: home, sign-up, sign-in, code entry, maintenance and the update
 * blocker.
 */
package com.brilatix.modules.splash.contract

import android.graphics.Bitmap
import android.os.Bundle
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.splash.presenter.SplashPresenter
import io.reactivex.Completable

interface SplashContract {
    interface View : BaseView {
        fun getSsoSignInFlag(): Boolean?

        fun getLogoAnimationCompletable(logoUrl: String, isLogoAnimated: Boolean, isCircularImage: Boolean): Completable

        fun onStartLoaded(isAppLogoAnimated: Boolean)

        /** The user is identified to the analytics SDKs: the splash goes on to load the content. */
        fun onSegmentAnalyticsLoaded(needLoadTheme: Boolean, preloadedHomeData: PreloadedHomeData?)

        /** The default building's background URL and theme. */
        fun setupBackgroundImage(background: Pair<String?, ThemeEntity?>)

        fun animateBottomLogo(duration: Long, transitionElements: Map<android.view.View, String>, options: Bundle)

        /**
         * The user, building, payment cards, buildings and company name come in together;
         * completeCallback takes and returns nothing, so it can only signal that set-up is done.
         */
        fun initLaunchDarklyAndSegmentAnalytics(
            userInfo: UserInfoEntity?,
            building: BuildingEntity?,
            paymentCards: List<PaymentCardEntity>?,
            buildings: List<BuildingEntity>?,
            companyName: String?,
            completeCallback: () -> Unit
        )

        fun setDefaultThemeWithBuilding(themeEntity: ThemeEntity?, headerImageHeight: Int)
    }

    interface Presenter : BasePresenter {
        fun onStartLoaded(showInitializing: Boolean)

        fun handleAnimationEnd(sharedElements: MutableMap<android.view.View, String>, options: Bundle)

        /**
         * Its needLoadTheme and preloadedHomeData match the arguments of the view's
         * onSegmentAnalyticsLoaded.
         */
        fun startLoadInfoForSegmentAnalytics(
            isFirstLoad: Boolean,
            needLoadTheme: Boolean,
            deeplinkParams: String?,
            preloadedHomeData: PreloadedHomeData?
        )

        /**
         * loadContent, the second openSignUp and openHome share the shared-element map, deeplink
         * parameters and preloaded home data, so these values pass from loading to the chosen
         * screen.
         */
        fun loadContent(
            backgroundBitmap: Bitmap?,
            sharedElements: MutableMap<android.view.View, String>,
            deeplinkParams: String?,
            isFirstLoad: Boolean,
            preloadedHomeData: PreloadedHomeData?
        )

        fun loadBackgroundImage(preloadedHomeData: PreloadedHomeData?)

        fun onContentLoaded(logoSharedElements: MutableMap<android.view.View, String>, none: Bundle)
    }

    interface Router {
        fun onMaintenance(goToHomeScreen: Boolean, reinitializeBraze: Boolean)

        fun openMain(sharedElements: MutableMap<android.view.View, String>, options: Bundle)

        fun openMaintenance()

        fun openUpdateBlocker()

        /**
         * There are two openSignUp overloads: this one takes nothing, and the other carries the
         * splash state along.
         */
        fun openSignUp()

        /** The sign-in screen, when the previous session's data could not be cleared. */
        fun openAuthorization()

        /** The code entry of an account that is not confirmed yet. */
        fun openEnterCode()

        fun openSignUp(
            sharedElements: MutableMap<android.view.View, String>,
            deeplinkParams: String?,
            isFirstLoad: Boolean,
            preloadedHomeData: PreloadedHomeData?
        )

        /**
         * The home screen data type is nested in SplashPresenter; both it and the bitmap may be
         * null.
         */
        fun openHome(
            homeScreenData: SplashPresenter.HomeScreenData?,
            backgroundBitmap: Bitmap?,
            sharedElements: MutableMap<android.view.View, String>,
            deeplinkParams: String?,
            preloadedHomeData: PreloadedHomeData?
        )
    }
}
