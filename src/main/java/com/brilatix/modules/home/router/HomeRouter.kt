package com.brilatix.modules.home.router

import android.content.Context
import com.brilatix.core.entities.zendesk.ZendeskCredentials
import android.os.Bundle
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import com.brilatix.modules.viewall.view.ViewAllModulesFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens what the home screen leads to. Mobile access, the Safety tab, the forum, office attendance and articles open in
 * their screens; web and micro-frontend modules (in the web view), other links (in the browser), order ahead and
 * amenities as the list of all modules opens them.
 */
class HomeRouter @Inject constructor(private val fragment: HomeFragment) : HomeContract.Router {

    override fun openMobileAccessModule(module: TraitEntity) = modules.openMobileAccessModule(module)

    override fun openDallanexMobileAccessModule(module: TraitEntity) = modules.openDallanexMobileAccessModule(module)

    override fun openSwiftConnectLandScreen() = notInBuild("SwiftConnect")

    override fun openProxyMobileAccessModule(module: TraitEntity) = modules.openProxyMobileAccessModule(module)

    override fun openWebModule(module: TraitEntity) = modules.openWebItem(module)

    override fun openMicroFrontendModule(module: TraitEntity, isMicroFrontend: Boolean) = modules.openMicroFrontendItem(module, isMicroFrontend)

    override fun openDeepLink(module: TraitEntity) = modules.openDeepLink(module)

    override fun openZensarixModule(module: TraitEntity) = modules.openZensarixModule(module)

    override fun openArticle(article: CategoryInfoEntity) = ArticleViewActivity.navigate(fragment.activity, article)

    /** The module routes that the home shares with the list of all modules. */
    private val modules by lazy { ViewAllModulesRouter(fragment) }

    /** The list of all the building's modules, given the home's arguments. */
    override fun openAllModules(arguments: Bundle?, isMAVerticalEnabled: Boolean) = fragment.navigateToFragment(
        ViewAllModulesFragment().apply {
            this.arguments = Bundle(arguments ?: Bundle()).apply { putBoolean("isMAVerticalEnabled", isMAVerticalEnabled) }
        }, true)

    override fun openOrderAheadModule(title: String?, availableTabs: List<String>?) = modules.openOrderAheadModule(title, availableTabs)

    override fun openAmenitiesModule(module: TraitEntity, title: String?) = modules.openAmenitiesModule(module, title)

    override fun openConciergeItem(context: Context, credentials: ZendeskCredentials) = modules.openConciergeItem(context, credentials)

    override fun openCommunityForum() = modules.openCommunityForum()

    override fun openAttendanceRequestModule(module: TraitEntity) = modules.openAttendanceRequestModule(module)

    private fun notInBuild(screen: String) {
        Timber.w("The %s screen is not in the build", screen)
    }
}
