package com.brilatix.modules.home.contract

import android.content.Context
import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.entities.zendesk.ZendeskCredentials
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity

interface HomeContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setModules(modules: List<TraitEntity>)

        /** The building's utility buttons, their icons in the building's theme. */
        fun setModules(modules: List<TraitEntity>, theme: ThemeEntity, isGecinaBuilding: Boolean)

        /** The building's look from its theme: the header image and the logo. */
        fun setBuildingData(theme: ThemeEntity)

        fun setSections(sections: List<CategoryDataEntity>)

        /** A further page of sections, added below those shown. */
        fun setCategories(categories: List<CategoryDataEntity>)

        /** Asks the user to accept the forum's terms before the forum opens (accepting keeps it for [userUuid]). */
        fun showDialogForAcceptances(userUuid: String?, buildingName: String?)

        /** The content shown was loaded from the cache, not from the server. */
        fun showCacheBanner(show: Boolean)

        /** The cached content could not be brought up to date ([UpdateCachedDataStatus.WARNING]). */
        fun showCacheBanner(status: UpdateCachedDataStatus)

        fun hideCacheBanner()

        /** The building's promoted article in the promo tile; none hides the tile. */
        fun setPromotedArticle(article: CategoryInfoEntity?, isGecinaBuilding: Boolean)
    }

    interface Presenter : BasePresenter {
        fun showContent(arguments: Bundle?)

        fun refresh()

        fun handleModuleClick(module: TraitEntity)

        fun handleArticleClick(article: CategoryInfoEntity)

        fun handleOpenAllModulesClick(arguments: Bundle?, isMAVerticalEnabled: Boolean)
    }

    interface Router {
        fun openMobileAccessModule(module: TraitEntity)

        fun openDallanexMobileAccessModule(module: TraitEntity)

        fun openSwiftConnectLandScreen()

        fun openProxyMobileAccessModule(module: TraitEntity)

        /** A web module in the web view (its URL's "{token}" filled). */
        fun openWebModule(module: TraitEntity)

        /** A micro-frontend module in the web view; [isMicroFrontend] is false for a page opened as a plain one. */
        fun openMicroFrontendModule(module: TraitEntity, isMicroFrontend: Boolean)

        /** A module's link in whatever app handles it. */
        fun openDeepLink(module: TraitEntity)

        fun openZensarixModule(module: TraitEntity)

        fun openArticle(article: CategoryInfoEntity)

        fun openCommunityForum()

        fun openConciergeItem(context: Context, credentials: ZendeskCredentials)

        fun openAttendanceRequestModule(module: TraitEntity)

        fun openOrderAheadModule(title: String?, availableTabs: List<String>?)

        fun openAmenitiesModule(module: TraitEntity, title: String?)

        fun openAllModules(arguments: Bundle?, isMAVerticalEnabled: Boolean)
    }
}
