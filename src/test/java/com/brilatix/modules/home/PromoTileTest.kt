package com.brilatix.modules.home

import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The home's promo tile: the building's promoted article, as the splash preloads it and as the home loads it. */
@RunWith(AppTestRunner::class)
class PromoTileTest : AppServerTestBase() {

    /** The home opened from the splash shows the article the splash preloaded for the building, with its description. */
    @Test
    fun homeFromSplashShowsPromotedArticle() {
        val (_, home) = openHomeFromStart()
        val tile = until { home.viewHolder?.promoTileView?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("This week's menu", tile.binding.promoTileTitle.text.toString())
        assertEquals("Soups and salads all week", tile.binding.promoTileDescription.text.toString())
    }

    /** A building without a promoted article: the home's own load hides the tile that the arguments showed. */
    @Test
    fun buildingWithoutArticleHidesTile() {
        signIn("alan@pier.example", "turing42")
        val activity = launchMain()
        until { (activity.shown as? MainFragment)?.takeIf { it.isResumed } }
        val main = MainFragment.newInstance(bundleOf("promotedArticle" to CategoryInfoEntity("old", "Old news")))
        activity.navigateToFragment(main)
        val home = until { (main.childFragmentManager.fragments.firstOrNull() as? HomeFragment)?.takeIf { it.isResumed } }
        until { home.viewHolder!!.promoTileView.takeIf { it.visibility == View.GONE } }
    }
}
