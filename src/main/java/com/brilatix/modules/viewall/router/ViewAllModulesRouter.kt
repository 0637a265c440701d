package com.brilatix.modules.viewall.router

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.zendesk.ZendeskCredentials
import com.brilatix.core.modules.connectivity.warning.ConnectivityWarningRouter
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity
import com.brilatix.modules.viewall.view.ViewAllModulesFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.zensarix.modules.ZensarixActivity
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens a building module from the list of all modules (and from the home's modules). Order ahead, amenities, the
 * forum, office attendance, mobile access and the Safety tab open in the app, web and micro-frontend modules in the web
 * view (a "{token}" in the URL filled with the user's token); a deep link opens in whatever handles it. The concierge,
 * shuttle and companies routes are logged.
 */
class ViewAllModulesRouter @Inject constructor(private val fragment: Fragment) : ConnectivityWarningRouter {

    /** Opened from the list, the module goes over it: the list stays (with the module's app instance) until back. */
    private fun navigate(screen: Fragment) {
        if (fragment is ViewAllModulesFragment) {
            fragment.parentFragmentManager.beginTransaction().hide(fragment).add(fragment.id, screen, screen.javaClass.name)
                .addToBackStack(screen.javaClass.name).commit()
        } else {
            (fragment.activity as? FragmentNavigator)?.navigateToFragment(screen, true)
        }
    }

    fun openOrderAheadModule(title: String?, availableTabs: List<String>?) {
        navigate(OrderAheadParentFragment.newInstance(bundleOf("title" to title, "availableTabs" to availableTabs?.let { ArrayList(it) })))
    }

    fun openAmenitiesModule(item: TraitEntity, title: String?, arguments: Bundle? = null) {
        navigate(AmenitiesFragment.newInstance(title, arguments))
    }

    fun openDeepLink(item: TraitEntity) {
        val url = item.url?.takeIf { it.isNotEmpty() } ?: return notInBuild("deep link of ${item.uuid}")
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app handles the deep link of %s", item.uuid)
        }
    }

    fun openConciergeItem(context: Context, credentials: ZendeskCredentials) = notInBuild("concierge")

    fun openCompaniesModule(item: TraitEntity, companies: String?) = notInBuild("companies ($companies)")

    fun openMobileAccessModule(item: TraitEntity) = navigate(MobileAccessParentFragment.newInstance())

    fun openDallanexMobileAccessModule(item: TraitEntity) = navigate(DallanexCardFragment.newInstance())

    fun openProxyMobileAccessModule(item: TraitEntity) = ProxyMobileAccessActivity.navigate(fragment.activity)

    fun openAttendanceRequestModule(item: TraitEntity) = OfficeCapacityActivity.navigate(fragment.activity, item.name)

    fun openZensarixModule(item: TraitEntity) = ZensarixActivity.navigate(fragment.activity, item.name)

    fun openCommunityForum() = navigate(CommunityForumFragment.newInstance())

    fun openShuttleModule() = notInBuild("shuttle")

    fun openNativeItem(item: TraitEntity, sharedElements: Map<View, String> = mapOf()) = notInBuild("module ${item.route}")

    /** [isMicroFrontend] is false for a visitor-registration page, which opens as a plain page. */
    fun openMicroFrontendItem(item: TraitEntity, isMicroFrontend: Boolean) =
        CombinedWebViewActivity.navigate(fragment.activity, withToken(item.url), item.text, isMicroFrontend = isMicroFrontend)

    fun openWebModuleWithToken(url: String, title: String?) = CombinedWebViewActivity.navigate(fragment.activity, url, title)

    fun openWebItem(item: TraitEntity, sharedElements: Map<View, String> = mapOf()) = openWebModuleWithToken(withToken(item.url), item.text)

    private fun withToken(url: String?) = url.orEmpty()
        .replace("{token}", (fragment.requireActivity().application as HqoApplication).component.tokenProvider().token.orEmpty(), true)

    private fun notInBuild(screen: String) {
        Timber.w("The %s screen is not in the build", screen)
    }
}
