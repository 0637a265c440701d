package com.brilatix.modules.home

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.viewall.view.ViewAllModulesFragment
import com.brilatix.start.launchMain
import com.brilatix.start.onDatabaseThread
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.HttpException

@RunWith(AppTestRunner::class)
class HomePresenterTest : AppServerTestBase() {

    private fun openHome(arguments: Bundle? = null): Pair<MainActivity, HomeFragment> {
        signIn()
        val activity = launchMain()
        var main = until { (activity.shown as? MainFragment)?.takeIf { it.isResumed } }
        if (arguments != null) {
            main = MainFragment.newInstance(arguments)
            activity.navigateToFragment(main)
        }
        return activity to until { (main.childFragmentManager.fragments.firstOrNull() as? HomeFragment)?.takeIf { it.isResumed } }
    }

    /** The forum's terms accepted from the home are kept by the server, then the forum opens. */
    @Test
    fun acceptingTheForumTermsOpensTheForum() {
        val post = CommunityForumCreatePostBodyEntity(1, "Desk lamp", "Anyone?")
        val (activity, home) = openHome()
        assertEquals(403, (component.communityForumRepository().createPost(post).awaitError() as HttpException).code())

        home.presenter.updateCommunityForumAcceptances("u-ada")
        until { activity.shown as? CommunityForumFragment }
        assertEquals("Desk lamp", component.communityForumRepository().createPost(post).await().subject)
    }

    /** The home's "see all" opens the list of all modules. */
    @Test
    fun seeAllOpensAllModules() {
        val (activity, home) = openHome()
        home.presenter.handleOpenAllModulesClick(home.arguments, false)
        until { activity.shown as? ViewAllModulesFragment }
    }

    /** A refresh brings the cached home up to date (modules from the server, banner gone). */
    @Test
    fun refreshUpdatesTheCachedHome() {
        val (_, home) = openHome(bundleOf("homeContentLoadedFromCache" to true))
        assertEquals(View.VISIBLE, home.viewHolder!!.updateCacheBanner.visibility)
        home.presenter.refresh()
        until { home.viewHolder!!.homeTopModulesList.adapter!!.itemCount.takeIf { it > 0 } }
        until { home.viewHolder!!.updateCacheBanner.takeIf { it.visibility == View.GONE } }
    }

    /** With no building to load for (nothing stored, the session gone), the banner warns that the update failed. */
    @Test
    fun failedRefreshWarns() {
        val (_, home) = openHome()
        component.sharedPreferences().edit().remove("AUTH_TOKEN").commit()
        // The start's own loads may still be storing what they fetched: clear once they are done and nothing comes back.
        val calls = component.okHttpClient().dispatcher
        until {
            calls.takeIf { it.runningCallsCount() == 0 && it.queuedCallsCount() == 0 }
                ?.let { onDatabaseThread { component.database().clearAllTables(); Thread.sleep(200); component.buildingDao().getBuildings() } }
                ?.takeIf { it.isEmpty() }
        }
        home.presenter.refresh()
        until { home.viewHolder!!.updateCacheBanner.takeIf { it.visibility == View.VISIBLE } }
    }
}
