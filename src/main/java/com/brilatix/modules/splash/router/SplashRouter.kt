/*
 * Turns the splash presenter's outcomes into screen changes, each done by replacing the splash
 * fragment through navigateToFragment. Several contract entry points lead to the same place: both
 * sign-up variants and authorization open the e-mail screen, and maintenance ignores its flags.
 * openHome does not pick a fragment itself; it hands the home content to
 * LoadHomeScreenContentSuccess, or a failure to LoadHomeScreenContentFailure, passing both the
 * presenter and the splash's shared elements, bitmap, deeplink and preloaded data.
 */
package com.brilatix.modules.splash.router

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.modules.splash.presenter.LoadHomeScreenContentFailure
import com.brilatix.modules.splash.presenter.LoadHomeScreenContentSuccess
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import javax.inject.Inject

/**
 * Where the splash leads: the main shell, the maintenance or update screen, or the sign-in screen.
 */
class SplashRouter @Inject constructor(private val fragment: SplashFragment) : SplashContract.Router {

    /**
     * Both flags are ignored: this method makes a single, unconditional call to the maintenance
     * screen.
     */
    override fun onMaintenance(goToHomeScreen: Boolean, reinitializeBraze: Boolean) {
        openMaintenance()
    }

    override fun openMain(sharedElements: MutableMap<View, String>, options: Bundle) {
        // The shared elements go unused; only the options bundle reaches MainFragment.
        fragment.navigateToFragment(MainFragment.newInstance(options))
    }

    override fun openMaintenance() {
        fragment.navigateToFragment(MaintenanceFragment.newInstance())
    }

    override fun openUpdateBlocker() {
        fragment.navigateToFragment(UpdateBlockerFragment.newInstance())
    }

    override fun openSignUp() {
        openSignIn(Bundle())
    }

    override fun openAuthorization() {
        openSignIn(Bundle())
    }

    /** The signed-in user's account is not confirmed yet: the code e-mailed to the user's address confirms it. */
    override fun openEnterCode() {
        // The e-mail comes from the presenter's current segment data and is null when that data,
        // its user info or the e-mail is missing; both arguments are written only if newInstance
        // created an arguments bundle.
        fragment.navigateToFragment(EnterCodeFragment.newInstance(false, null, null).apply {
            arguments?.putString(EnterCodeContract.EMAIL_KEY, fragment.presenter.currentSegmentData?.userInfoEntity?.email)
            arguments?.putBoolean(EnterCodeContract.CONFIRM_ACCOUNT_KEY, true)
        })
    }

    override fun openSignUp(
        sharedElements: MutableMap<View, String>,
        deeplinkParams: String?,
        isFirstLoad: Boolean,
        preloadedHomeData: PreloadedHomeData?
    ) {
        // sharedElements and isFirstLoad are dropped; only the deeplink and the preloaded home
        // data reach the e-mail screen, under the keys deeplink_params and preloaded_home_data.
        openSignIn(bundleOf("deeplink_params" to deeplinkParams, "preloaded_home_data" to preloadedHomeData))
    }

    /** The home content (or, when it failed to load, only the splash's own state) goes on to the main shell. */
    override fun openHome(
        homeScreenData: SplashPresenter.HomeScreenData?,
        backgroundBitmap: Bitmap?,
        sharedElements: MutableMap<View, String>,
        deeplinkParams: String?,
        preloadedHomeData: PreloadedHomeData?
    ) {
        // Non-null content runs the success handler with it; null content runs the failure handler
        // with a newly made IllegalStateException, so both paths receive the same shared elements,
        // background bitmap, deeplink and preloaded data.
        homeScreenData?.let {
            LoadHomeScreenContentSuccess(fragment.presenter, sharedElements, backgroundBitmap, deeplinkParams, preloadedHomeData)(it)
        } ?: LoadHomeScreenContentFailure(fragment.presenter, sharedElements, backgroundBitmap, deeplinkParams, preloadedHomeData)(
            IllegalStateException("No home screen content")
        )
    }

    /** The first sign-in screen, where the user gives the e-mail. */
    private fun openSignIn(arguments: Bundle) {
        // The given arguments are merged into the e-mail fragment's own bundle; if newInstance
        // leaves that bundle null, they are dropped.
        fragment.navigateToFragment(EmailFragment.newInstance().apply { this.arguments?.putAll(arguments) })
    }
}
