package com.brilatix.modules.home

import android.os.Bundle
import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** The home's own loads beside the splash's content: the building's theme and buttons, further pages of sections. */
@RunWith(AppTestRunner::class)
class HomeBuildingDataTest : AppServerTestBase() {

    private fun openHome(arguments: Bundle): HomeFragment {
        signIn()
        val activity = launchMain()
        until { (activity.shown as? MainFragment)?.takeIf { it.isResumed } }
        val main = MainFragment.newInstance(arguments)
        activity.navigateToFragment(main)
        return until { (main.childFragmentManager.fragments.firstOrNull() as? HomeFragment)?.takeIf { it.isResumed } }
    }

    /** With no buttons handed on by the splash, the home loads the building's theme, then its utility buttons shown in it. */
    @Test
    fun buttonsComeWithTheBuildingsTheme() {
        val home = openHome(bundleOf("homeContentLoadedFromCache" to false))
        until { home.viewHolder!!.homeTopModulesList.adapter!!.itemCount.takeIf { it == 1 } }
    }

    /** The next pages of sections: an empty page, then the end of the list; the sections shown stay. */
    @Test
    fun sectionsPageUntilTheEnd() {
        val home = openHome(bundleOf("homeContent" to arrayListOf(CategoryDataEntity("cat-kept", "Kept", emptyList()))))
        until {
            home.presenter.loadNextSections()
            true.takeIf { !home.presenter.hasNext }
        }
        assertEquals(1, home.viewHolder!!.articlesSectionsList.adapter!!.itemCount)
    }

    /** Once the user accepted the forum's terms, the forum module opens the forum without asking again. */
    @Test
    fun forumOpensAtOnceOnceTermsAccepted() {
        val home = openHome(bundleOf())
        component.communityForumRepository().updateAcceptances(CommunityForumAcceptancesBodyEntity("u-ada")).await()
        home.presenter.handleModuleClick(TraitEntity("t-forum", "Forum", "NATIVE", "community_forum"))
        until { (home.requireActivity() as MainActivity).shown as? CommunityForumFragment }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
