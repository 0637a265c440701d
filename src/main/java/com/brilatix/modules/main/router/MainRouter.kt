package com.brilatix.modules.main.router

import android.graphics.Bitmap
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import android.os.Bundle
import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.main.DeepLinkUtilityButton
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsActivity
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle
import org.json.JSONObject
import javax.inject.Inject

/**
 * Opens the main shell's tabs, and the screens a deep link or the drawer leads to: the profile, the notification
 * settings, an article, and the building's modules (through the routes the list of all modules shares).
 */
class MainRouter @Inject constructor(private val fragment: MainFragment) : MainContract.Router {

    override fun openBottomNavigationItem(index: Int) {
        fragment.showScreen(index)
    }

    override fun selectBottomNavigationItem(screenId: Int) {
        fragment.binding.bottomNavView.selectedItemId = screenId
    }

    override fun openDiscoverScreen(category: CategoryDataEntity, index: Int) {
        fragment.showScreen(index, bundleOf(EXTRA_CATEGORY to category))
    }

    override fun openDeepLinkContent(contentType: String, contentUuid: String) =
        ArticleViewActivity.navigate(fragment.activity, CategoryInfoEntity(uuid = contentUuid, type = contentType))

    override fun openProfileScreen() = ProfileActivity.navigate(fragment.activity)

    override fun openNotificationsSettingsScreen() = NotificationsSettingsActivity.navigate(fragment.activity)

    override fun openMobileAccessModule() =
        fragment.navigateToFragment(MobileAccessParentFragment.newInstance(), true)

    override fun openDallanexMobileAccessModule() =
        fragment.navigateToFragment(DallanexCardFragment.newInstance(), true)

    /** The building's utility button of that name opens its module, as the deep link to its screen does. */
    override fun openUtilityButton(utilityButton: DeepLinkUtilityButton?, arguments: Bundle) {
        val screen = utilityButton?.route ?: return
        fragment.presenter.handleDeeplinkAction(JSONObject().put("screen", screen).put("amenity_uuid", arguments.getString("amenity_uuid")))
    }

    /** The module routes that the main screen's utility buttons share with the list of all modules. */
    private val modules by lazy { ViewAllModulesRouter(fragment) }

    override fun openAmenitiesModule(module: TraitEntity, title: String?, arguments: Bundle?) =
        modules.openAmenitiesModule(module, title, arguments)

    override fun openOrderAheadModule(title: String?, availableTabs: List<String>?) =
        modules.openOrderAheadModule(title, availableTabs)

    override fun openMicroFrontendModule(module: TraitEntity, isEmbedded: Boolean) =
        modules.openMicroFrontendItem(module, isEmbedded)

    override fun openWebModule(module: TraitEntity) = modules.openWebItem(module)

    /** Starts over at the splash, which shows the new building's theme while it loads that building's content. */
    override fun openSplashScreen(background: Bitmap?, logo: Bitmap?, deepLinkParams: JSONObject?) {
        fragment.navigateToFragment(SplashFragment.newInstance().apply {
            arguments = bundleOf(
                "backroundBitmap" to background,
                "logoBitmap" to logo,
                "deeplink_params" to deepLinkParams?.toString()
            )
        })
    }

    override fun showBranchShareSheet(
        branchUniversalObject: BranchUniversalObject,
        linkProperties: LinkProperties,
        shareSheetStyle: ShareSheetStyle
    ) {
        branchUniversalObject.showShareSheet(fragment.requireActivity(), linkProperties, shareSheetStyle, null)
    }

    companion object {
        const val EXTRA_CATEGORY = "category"
    }
}
