package com.brilatix.modules.home.router

import android.content.Intent
import android.net.Uri
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens what the home screen leads to. A web module opens in the browser, an article in the article screen, order
 * ahead, amenities and the community forum as the list of all modules opens them; the access screens belong to later
 * parts of the build, and until they are in each route is logged.
 */
class HomeRouter @Inject constructor(private val fragment: HomeFragment) : HomeContract.Router {

    override fun openMobileAccessModule(module: TraitEntity) = notInBuild("mobile access")

    override fun openDallanexMobileAccessModule(module: TraitEntity) = notInBuild("Dallanex mobile access")

    override fun openSwiftConnectLandScreen() = notInBuild("SwiftConnect")

    override fun openProxyMobileAccessModule(module: TraitEntity) = notInBuild("proxy mobile access")

    override fun openWebModule(module: TraitEntity) {
        val url = module.url?.takeIf { it.isNotEmpty() } ?: return notInBuild("module ${module.route}")
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun openArticle(article: CategoryInfoEntity) = ArticleViewActivity.navigate(fragment.activity, article)

    /** The module routes that the home shares with the list of all modules. */
    private val modules by lazy { ViewAllModulesRouter(fragment) }

    override fun openOrderAheadModule(title: String?, availableTabs: List<String>?) = modules.openOrderAheadModule(title, availableTabs)

    override fun openAmenitiesModule(module: TraitEntity, title: String?) = modules.openAmenitiesModule(module, title)

    override fun openCommunityForum() = modules.openCommunityForum()

    private fun notInBuild(screen: String) {
        Timber.w("The %s screen is not in the build", screen)
    }
}
