/*
 * Declares the main shell's three roles together. The View is filled by the presenter with tabs,
 * user, company and default building. The Presenter is called from the fragment's listeners and
 * lifecycle: bottom bar taps, drawer closing, screen loading and deep links. The Router opens
 * tabs, screens and modules. MainFragment implements the View and drives a MainPresenter, and
 * MainComponent binds MainRouter as the Router.
 */
package com.brilatix.modules.main.contract

import android.graphics.Bitmap
import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.main.DeepLinkUtilityButton
import com.brilatix.modules.main.ScreenItem
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle
import org.json.JSONObject

interface MainContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        /**
         * MainFragment rebuilds the bottom bar in the set's iteration order and shows the first
         * tab; containsCachedData defaults to false and MainFragment does not read it.
         */
        fun setScreenItems(screenItems: Set<ScreenItem>, containsCachedData: Boolean = false)

        /**
         * Like setScreenItems but with the bottom bar hidden, so only the set's first item is ever
         * shown.
         */
        fun setSingleScreenItem(screenItems: Set<ScreenItem>)

        fun setUserInfo(userInfo: UserInfoEntity)

        fun setUserCompany(company: CompanyEntity?)

        /**
         * Only stores the uuid; updateDefaultBuilding reads it later and does nothing while it is
         * null.
         */
        fun setDefaultBuildingUuid(buildingUuid: String?)

        fun updateDefaultBuilding()

        fun openDrawer()

        fun showMissingCredentialsDialog()

        fun isUniversalContentEnabled(): Boolean
    }

    interface Presenter : BasePresenter {
        fun createReferralLink()

        fun handleBottomNavigationClick(screenId: Int)

        fun handleDeepLink(deepLinkParams: JSONObject?)

        /**
         * MainRouter.openUtilityButton calls this with a JSON object holding "screen" and
         * "amenity_uuid", so utility buttons take the deep link path.
         */
        fun handleDeeplinkAction(deepLinkParams: JSONObject)

        fun handleSelectedBuilding(buildingUuid: String, data: JSONObject? = null)

        fun handleViewAllClick(category: CategoryDataEntity)

        fun isLocalLoggerEnabled(): Boolean

        fun loadScreens(arguments: Bundle?)

        fun openSplash(icon: Bitmap?, logo: Bitmap?, arguments: JSONObject?)

        fun updateUserInfo()
    }

    interface Router {
        /**
         * index is a position in the screen item list, whereas selectBottomNavigationItem takes a
         * menu item id and sets the bar's selection instead of swapping the screen itself.
         */
        fun openBottomNavigationItem(index: Int)

        fun selectBottomNavigationItem(screenId: Int)

        fun openDiscoverScreen(category: CategoryDataEntity, index: Int)

        fun openDeepLinkContent(contentType: String, contentUuid: String)

        fun openProfileScreen()

        fun openNotificationsSettingsScreen()

        fun openMobileAccessModule()

        fun openDallanexMobileAccessModule()

        fun openUtilityButton(utilityButton: DeepLinkUtilityButton?, arguments: Bundle)

        fun openAmenitiesModule(module: TraitEntity, title: String?, arguments: Bundle?)

        fun openOrderAheadModule(title: String?, availableTabs: List<String>?)

        fun openMicroFrontendModule(module: TraitEntity, isEmbedded: Boolean)

        fun openWebModule(module: TraitEntity)

        fun openSplashScreen(background: Bitmap?, logo: Bitmap?, deepLinkParams: JSONObject?)

        fun showBranchShareSheet(
            branchUniversalObject: BranchUniversalObject,
            linkProperties: LinkProperties,
            shareSheetStyle: ShareSheetStyle
        )
    }
}
