/*
 * Drives the main shell for a signed-in user against the test server and checks its content tabs.
 * These are Discover's paging and filters, the tracking and opening of a tapped item with the
 * offline warning and its retry, Home's "See more" jump into Discover, and the Spotlight tab of a
 * building with secondary content. Each test starts through openTab, which signs in, launches the
 * main activity and selects a bottom-navigation item. Lists are read straight from their
 * ListAdapter's current list, and opened articles are read back from the next activity Robolectric
 * recorded as started.
 */
package com.brilatix.content

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.spotlight.view.SpotlightFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The Discover and Spotlight tabs of the main shell, as the splash opens it for a signed-in user. */
@RunWith(AppTestRunner::class)
class ContentFeedTest : AppServerTestBase() {

    /**
     * Signs in before launching, with the first seeded user by default. The tab is changed only on
     * a resumed MainFragment, because takeIf yields null, and so a further wait, until isResumed
     * holds.
     */
    private fun openTab(tabId: Int, email: String = "ada@harbor.example", password: String = "lovelace1"): Pair<MainActivity, MainFragment> {
        signIn(email, password)
        val activity = launchMain()
        val main = until { (activity.shown as? MainFragment)?.takeIf { it.isResumed } }
        main.binding.bottomNavView.selectedItemId = tabId
        return activity to main
    }

    /**
     * Reads currentList, the list last submitted to the adapter; an adapter that is not a
     * ListAdapter makes the cast throw.
     */
    private fun RecyclerView.items() = (adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList

    /**
     * Works only on lists of CategoryInfoEntity; any other item type makes the cast throw.
     */
    private fun RecyclerView.titles() = items().map { (it as CategoryInfoEntity).title }

    /** The article the app was asked to open. */
    private fun MainActivity.openedArticle(): CategoryInfoEntity {
        // nextStartedActivity hands back the recorded intent and removes it, so each call sees the
        // next started activity; the wait covers a click handled later.
        val intent = until { shadowOf(this).nextStartedActivity }
        assertEquals(ArticleViewActivity::class.java.name, intent.component!!.className)
        return intent.extras!!.getSerializable(ArticleViewActivity.ARTICLE_ENTITY) as CategoryInfoEntity
    }

    /** Pages load until the server has no more; filters by category and type add up. */
    @Test
    fun discoverLoadsAllPagesAndFilters() {
        val (_, main) = openTab(R.id.bottom_nav_discover)
        val discover = until { main.childFragmentManager.fragments.firstOrNull() as? DiscoverFragment }
        // The lambda yields null while the view is not created or the count is not three, so the
        // list comes back only once every page is in.
        val list = until { discover.view?.let { discover.binding.contentList }?.takeIf { it.items().size == 3 } }
        assertEquals(listOf("This week's menu", "Gym reopens", "Lunch talk"), list.titles())

        discover.presenter.handleSelectedFilters(listOf(FilterOption(title = "Events")), emptyList())
        until { list.titles().takeIf { it == listOf("Lunch talk") } }
        assertEquals("Events", discover.binding.selectedFilters.text.toString())

        // A content type and a category together show what either matches, the type's matches first.
        discover.presenter.handleSelectedFilters(listOf(FilterOption(title = "Events")), listOf(FilterOption(originalType = "article")))
        // All three items match one filter or the other here, so the result equals the unfiltered
        // list.
        until { list.titles().takeIf { it == listOf("This week's menu", "Gym reopens", "Lunch talk") } }

        // Null for both clears the filters; the filter bar is expected hidden at once, with no
        // wait.
        discover.presenter.handleSelectedFilters(null, null)
        assertEquals(android.view.View.GONE, discover.binding.filtersLayout.visibility)
    }

    /** A tap is tracked, then the item opens; offline, the no-connection warning shows and its OK retries. */
    @Test
    fun discoverItemIsTrackedThenOpened() {
        val (activity, main) = openTab(R.id.bottom_nav_discover)
        val discover = until { main.childFragmentManager.fragments.firstOrNull() as? DiscoverFragment }
        val list = until { discover.view?.let { discover.binding.contentList }?.takeIf { it.items().size == 3 } }
        // Position 1 is "Gym reopens", whose uuid card-gym both the tracked event and the opened
        // article must carry.
        until { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        val event = until { server.trackedEvents.firstOrNull() }
        assertEquals("content_clicked", event.get("eventType").asString)
        assertEquals("card-gym", event.getAsJsonObject("properties").get("content_uuid").asString)
        assertEquals("card-gym", activity.openedArticle().uuid)

        // An unreachable local port makes the next tap fail, so the warning dialog shows and no
        // activity starts.
        selectFarm("http://127.0.0.1:1")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val warning = until { discover.childFragmentManager.findFragmentByTag(ConnectivityWarningDialogFragment::class.java.simpleName) }
        assertNull(shadowOf(activity).nextStartedActivity)
        // The real server is selected again before OK is pressed, so the retry opens position 0,
        // card-menu. The two tracked events in all are the gym tap and this one.
        selectFarm(server.url)
        warning.requireView().findViewById<View>(R.id.connectivityWarningDialogButton).performClick()
        assertEquals("card-menu", activity.openedArticle().uuid)
        assertEquals(2, server.trackedEvents.size)
    }

    /** HOME "See more": a home section's "See more" opens Discover filtered to its category. */
    @Test
    fun seeMoreOpensDiscoverOnTheCategory() {
        val (_, main) = openTab(R.id.bottom_nav_home)
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        val sections = until { home.viewHolder?.articlesSectionsList }
        // Each home section row has its own viewAll button; the first section's is used.
        until { sections.findViewHolderForAdapterPosition(0) }.itemView.findViewById<View>(R.id.viewAll).performClick()
        val discover = until { main.childFragmentManager.fragments.firstOrNull() as? DiscoverFragment }
        // Two items rather than three: Discover is now filtered to that section's category.
        val list = until { discover.view?.let { discover.binding.contentList }?.takeIf { it.items().size == 2 } }
        assertEquals(listOf("This week's menu", "Gym reopens"), list.titles())
    }

    /** The building's secondary content tab shows its non-empty categories; an article opens. */
    @Test
    fun spotlightShowsCategoriesAndOpensArticle() {
        // Signs in as the second seeded user; this first shell only serves as the activity host
        // for the one built below.
        val (activity, _) = openTab(R.id.bottom_nav_home, "alan@pier.example", "turing42")
        // The shell as the splash opens it when the default building has secondary content.
        val main = MainFragment.newInstance(bundleOf("secondaryContent" to component.buildingsPublicRepository().getDefaultBuilding().await()))
        activity.navigateToFragment(main)
        until { main.takeIf { it.isResumed } }
        // Selected on the new shell, not the one openTab returned, since only this one was given
        // secondaryContent.
        main.binding.bottomNavView.selectedItemId = R.id.bottom_nav_spotlight
        assertEquals("Pier Picks", main.binding.bottomNavView.menu.findItem(R.id.bottom_nav_spotlight).title.toString())
        val spotlight = until { main.childFragmentManager.fragments.firstOrNull() as? SpotlightFragment }
        val sections = until { spotlight.view?.let { spotlight.binding.categoriesList }?.takeIf { it.items().isNotEmpty() } }
        assertEquals(listOf("This week"), sections.items().map { (it as CategoryDataEntity).name })
        val articles = until { sections.findViewHolderForAdapterPosition(0) }.itemView.findViewById<RecyclerView>(R.id.articlesList)
        assertEquals(listOf("Ferry times", "Bagel deal"), articles.titles())

        // Position 1 is "Bagel deal", whose uuid o-bagel and content_type deal are checked next.
        until { articles.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        assertEquals("o-bagel", activity.openedArticle().uuid)
        val event = until { server.trackedEvents.firstOrNull() }
        assertEquals("deal", event.getAsJsonObject("properties").get("content_type").asString)
        // Every tracked event must carry the second user's uuid, u-alan.
        assertTrue(server.trackedEvents.all { it.get("userUuid").asString == "u-alan" })
    }
}
