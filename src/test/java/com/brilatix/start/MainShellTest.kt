package com.brilatix.start

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.databinding.FragmentHomeV1Binding
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsActivity
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import com.brilatix.modules.viewall.view.ViewAllModulesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sdk.pendo.io.Pendo

@RunWith(AppTestRunner::class)
class MainShellTest : AppServerTestBase() {

    /** The main shell as the splash opens it for a signed-in user, with [arguments] as the splash hands them on. */
    private fun openMain(arguments: Bundle = Bundle()): Pair<MainActivity, MainFragment> {
        signIn()
        val activity = launchMain()
        until { activity.shown as? MainFragment }
        val main = MainFragment.newInstance(arguments)
        activity.navigateToFragment(main)
        return activity to until { main.takeIf { it.isResumed } }
    }

    private fun MainFragment.tabTitles() = binding.bottomNavView.menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).title.toString() } }

    /** A wallet with points adds the rewards tab; the bottom bar switches tabs. */
    @Test
    fun walletWithPointsAddsRewardsTab() {
        val (_, main) = openMain(bundleOf("walletContent" to WalletDataEntity(pointBalance = 15)))
        assertEquals(listOf("Home", "Discover", "Rewards"), main.tabTitles())
        main.binding.bottomNavView.selectedItemId = main.binding.bottomNavView.menu.getItem(2).itemId
        until { main.childFragmentManager.fragments.firstOrNull()?.takeIf { it.javaClass.simpleName == "RewardFragment" } }
    }

    /** The update flag leaves the update screen as the only tab; its button opens the store. */
    @Test
    fun updateBlockerIsTheOnlyTab() {
        component.sharedPreferences().edit()
            .putString("UPDATE-BLOCKER-WHITELABEL", """{"androidUrl":"https://store.example/app"}""").commit()
        val (activity, _) = openMain()
        component.sharedPreferences().edit().putBoolean("UPDATE-BLOCKER", true).commit()
        val shell = MainFragment.newInstance(Bundle())
        activity.navigateToFragment(shell)
        until { shell.takeIf { it.isResumed } }
        assertEquals(View.GONE, shell.binding.bottomNavView.visibility)
        val blocker = until { shell.childFragmentManager.fragments.firstOrNull() as? UpdateBlockerFragment }
        until { blocker.view }
        blocker.binding.marketButton.performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/app", store.dataString)
    }

    /** A deep link to the drawer opens it. */
    @Test
    fun deepLinkOpensDrawer() {
        val (_, main) = openMain(bundleOf("deeplink_params" to """{"screen":"drawer"}"""))
        until { main.binding.drawerLayout.isDrawerOpen(GravityCompat.START).takeIf { it } }
    }

    /** A deep link with an empty building list opens the shell on home. */
    @Test
    fun deepLinkWithEmptyBuildingListOpensHome() {
        val (_, main) = openMain(bundleOf("deeplink_params" to """{"building_uuids":[]}"""))
        until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        assertEquals(listOf("Home", "Discover"), main.tabTitles())
    }

    /** Another user's referral link that opened the app is recorded once (the cached user and the loaded one are one link). */
    @Test
    fun referralLinkIsRecordedOnce() {
        openMain(bundleOf("deeplink_params" to """{"+clicked_branch_link":true,"referee_uuid":"u-bob","screen":"drawer"}"""))
        val event = until { server.trackedEvents.firstOrNull() }
        repeat(20) { until { Unit } }
        assertEquals(listOf("referral_link_consumed"), server.trackedEvents.map { it.get("eventType").asString })
        assertTrue(event.getAsJsonObject("properties").get("referral").asBoolean)
    }

    /** Deep links to the profile, the notification settings and a content item open their screens. */
    @Test
    fun deepLinksOpenProfileNotificationsAndContent() {
        val (activity, _) = openMain()
        fun open(link: String): Intent {
            activity.navigateToFragment(MainFragment.newInstance(bundleOf("deeplink_params" to link)))
            return until { shadowOf(activity).nextStartedActivity }
        }
        assertEquals(ProfileActivity::class.java.name, open("""{"screen":"profile"}""").component!!.className)
        assertEquals(NotificationsSettingsActivity::class.java.name, open("""{"screen":"notifications"}""").component!!.className)
        val article = open("""{"content_type":"article","content_uuid":"card-gym"}""")
        assertEquals(ArticleViewActivity::class.java.name, article.component!!.className)
        assertEquals("card-gym", (article.getSerializableExtra(ArticleViewActivity.ARTICLE_ENTITY) as CategoryInfoEntity).uuid)
    }

    /**
     * Sharing the app records the share once with the tracking API (the cached user and the loaded
     * one are one tap) and opens Branch's share sheet (without share apps on the device: "Copy link"), whose
     * "Copy link" puts the referral link that Branch's server (the stand-in) made on the clipboard.
     */
    @Test
    fun shareRecordsReferralEventAndOpensShareSheet() {
        val installs = branchServer.installs.size
        val (_, main) = openMain()
        until { (branchServer.installs.size > installs).takeIf { it } }
        shadowOf(main.requireActivity().application).grantPermissions(Manifest.permission.INTERNET)
        main.binding.shareButton.performClick()
        val sheet = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        repeat(10) { until { Unit } }
        assertEquals(listOf("share_link_button_clicked"), server.trackedEvents.map { it.get("eventType").asString })
        val options = sheet.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val copy = options.getChildAt(options.childCount - 1) as TextView
        assertEquals("Copy link", copy.text.toString().trim())
        options.performItemClick(copy, options.childCount - 1, options.getItemIdAtPosition(options.childCount - 1))
        val clipboard = main.requireContext().getSystemService(ClipboardManager::class.java)
        val link = until { clipboard.primaryClip?.getItemAt(0)?.text?.toString() }
        assertTrue(branchServer.links.containsValue(link))
    }

    /** Home shows the modules and sections it is handed, flags cached content, and opens a web module. */
    @Test
    fun homeShowsContentAndOpensWebModule() {
        val sections = arrayListOf(
            CategoryDataEntity("s1", "News", listOf(CategoryInfoEntity("a1", "Lobby reopens")), 0),
            CategoryDataEntity("s2", "Events", order = 1)
        )
        val modules = arrayListOf(TraitEntity("t1", "Menu", "WEB", "menu", url = "https://menu.example/today"))
        val (activity, main) = openMain(bundleOf("homeContent" to sections, "traits" to modules, "homeContentLoadedFromCache" to true))
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        val list = until { home.view?.findViewById<RecyclerView>(com.brilatix.R.id.articles_sections_list) }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, home.viewHolder!!.updateCacheBanner.visibility)
        val moduleList = home.viewHolder!!.homeTopModulesList
        until { moduleList.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        assertEquals("https://menu.example/today", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** The home's cache: an offline pull-to-refresh keeps the sections that the start cached for the building. */
    @Test
    fun offlineRefreshKeepsCachedSections() {
        val (_, home) = openHomeFromStart()
        val list = until { home.view?.findViewById<RecyclerView>(com.brilatix.R.id.articles_sections_list)?.takeIf { it.adapter!!.itemCount == 2 } }
        selectFarm("http://127.0.0.1:9/")
        home.presenter.refresh()
        until { home.viewHolder!!.swipeRefreshLayout.takeIf { !it.isRefreshing } }
        repeat(10) { until { Unit } }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(2, onDatabaseThread { component.database().homeScreenContentDao().getContentForBuilding("b-harbor").size })
    }

    /** The newer look (flag "use-old-home-screen-ui" off): the cache banner closes, "View all" opens all modules. */
    @Test
    fun newHomeLookClosesBannerAndOpensAllModules() {
        component.sharedPreferences().edit().putBoolean("use-old-home-screen-ui", false).commit()
        val modules = arrayListOf(TraitEntity("t1", "Menu", "WEB", "menu", url = "https://menu.example/today"))
        val (activity, main) = openMain(bundleOf("traits" to modules, "homeContentLoadedFromCache" to true))
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        val holder = until { home.viewHolder }
        assertEquals(FragmentHomeV1Binding::class.java, home.binding.javaClass)
        assertEquals(View.VISIBLE, holder.updateCacheBanner.visibility)
        holder.bannerImage.performClick()
        assertEquals(View.GONE, holder.updateCacheBanner.visibility)
        holder.viewAllBuildingApps.performClick()
        until { activity.shown as? ViewAllModulesFragment }
    }

    /** The splash starts the Pendo session for the user, which installs the SDK's crash handler. */
    @Test
    fun pendoSessionInstallsCrashHandler() {
        openMain()
        assertEquals("u-ada", Pendo.visitorId)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith("sdk.pendo.io.crash.CrashHandler"))
    }
}
