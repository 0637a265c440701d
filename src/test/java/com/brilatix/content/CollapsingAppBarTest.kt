package com.brilatix.content

import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.databinding.FragmentHomeBinding
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.amenitydetails.view.AmenityDetailsActivity
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import com.brilatix.orderahead.modules.menu.view.MenuFragment
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.google.android.material.appbar.AppBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The screens' collapsing app bars: one offset listener (`HomeFragment$$ExternalSyntheticLambda6`) styles each. */
@RunWith(AppTestRunner::class)
class CollapsingAppBarTest : AppServerTestBase() {

    /** Collapses or expands the bar at once and lets the screen lay out, which hands the listener the new offset. */
    private fun <T> AppBarLayout.moveTo(collapsed: Boolean, shown: () -> T?): T {
        setExpanded(!collapsed, false)
        return until(shown)
    }

    /** The signed-in user's home (the old layout unless the flag is off), its views made. */
    private fun openHome(): HomeFragment {
        signIn()
        val activity = launchMain()
        until { activity.shown as? MainFragment }
        val main = MainFragment.newInstance(bundleOf())
        activity.navigateToFragment(main)
        return until { (main.childFragmentManager.fragments.firstOrNull() as? HomeFragment)?.takeIf { it.viewHolder != null } }
    }

    /** The home's backdrop grows as its app bar collapses and is back to its size when expanded. */
    @Test
    fun homeBackdropScalesWithTheAppBar() {
        val holder = openHome().viewHolder!!
        until { holder.homeAppbar.totalScrollRange.takeIf { it > 0 } }
        holder.homeAppbar.moveTo(collapsed = true) { holder.homeBackdrop.scaleX.takeIf { it == 1.2f } }
        holder.homeAppbar.moveTo(collapsed = false) { holder.homeBackdrop.scaleY.takeIf { it == 1f } }
    }

    /** The old home, once shown, scrolls its app bar from the screen's height (with the bottom bar's) to a third. */
    @Test
    fun homeInitialScrollShrinksTheAppBar() {
        val home = openHome()
        assertTrue(home.binding is FragmentHomeBinding)
        val bar = home.viewHolder!!.homeAppbar
        val start = Resources.getSystem().displayMetrics.heightPixels + home.resources.getDimensionPixelSize(R.dimen.default_bottom_navigation_height)
        until { bar.height.takeIf { it == start / 3 && home.initialAnimation == null } }
    }

    /** The amenity's name shows in its toolbar once the app bar is collapsed, and its back arrow loses the white tint. */
    @Test
    fun amenityTitleShowsWhenCollapsed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AmenityDetailsActivity::class.java)
            .putSerializableExtra(AmenityEntity("a-pool", "Pool", "Heated, 25 m"), AmenityDetailsFragment.AMENITY)
        val details = Robolectric.buildActivity(AmenityDetailsActivity::class.java, intent).setup().get()
        val fragment = until { (details.supportFragmentManager.fragments.firstOrNull() as? AmenityDetailsFragment)?.takeIf { it.view != null } }
        val binding = fragment.binding
        binding.appbar.moveTo(collapsed = false) { binding.toolbar.navigationIcon?.colorFilter }
        assertEquals(View.GONE, binding.toolbarTitle.visibility)
        binding.appbar.moveTo(collapsed = true) { binding.toolbarTitle.takeIf { it.visibility == View.VISIBLE } }
        assertNull(binding.toolbar.navigationIcon!!.colorFilter)
    }

    /** The article's title moves into the tinted toolbar and the logo hides as the bar collapses; expanding undoes both. */
    @Test
    fun articleToolbarFollowsTheAppBar() {
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleViewActivity::class.java)
            .putSerializableExtra(CategoryInfoEntity("card-gym", "Gym", type = "article"), ArticleViewActivity.ARTICLE_ENTITY)
        val activity = Robolectric.buildActivity(ArticleViewActivity::class.java, intent).setup().get()
        val article = until { activity.supportFragmentManager.fragments.firstOrNull { it is ArticleViewFragment && it.isResumed } as ArticleViewFragment? }
        val bar = article.binding.contentArticleView
        until { bar.appbar.totalScrollRange.takeIf { it > 0 } }
        bar.appbar.moveTo(collapsed = true) { bar.toolbar.title?.toString()?.takeIf { it == "Gym" } }
        assertEquals(View.GONE, bar.logo.visibility)
        assertNotNull(bar.toolbar.navigationIcon!!.colorFilter)
        bar.appbar.moveTo(collapsed = false) { bar.logo.takeIf { it.visibility == View.VISIBLE } }
        assertNull(bar.toolbar.title)
        assertEquals(0, bar.toolbar.titleMarginStart)
    }

    /** The vendor's menu shows the shadow under its toolbar, and the vendor's name in it, only while collapsed. */
    @Test
    fun vendorMenuShadowWhenCollapsed() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        val activity = launchMain()
        val menu = MainMenuFragment.newInstance("v-bean")
        activity.navigateToFragment(menu, true)
        until { menu.unsafeBinding?.title?.text?.toString()?.takeIf { it == "Bean Bar" } }
        val binding = menu.binding
        binding.appbar.moveTo(collapsed = true) { binding.shadowView.takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Bean Bar", binding.toolbar.title.toString())
        binding.appbar.moveTo(collapsed = false) { binding.shadowView.takeIf { it.visibility == View.GONE } }
        assertNull(binding.toolbar.title)
    }

    /** An item without an image has nothing to collapse: its bar stays collapsed, the item's name in the toolbar. */
    @Test
    fun itemWithoutImageKeepsTitleInToolbar() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        val activity = launchMain()
        val arguments = MenuItemFragment.arguments(VendorEntity("v-bean", "co-bean", listOf("m-bean"), null, "USD"), "m-bean", "Drinks", MenuItemEntity("i-latte", 1, null, null, 450))
            .apply { putString(MenuFragment.ARGUMENT_CATEGORY_ID, "cat-drinks") }
        val item = MenuItemFragment.newInstance(arguments)
        activity.navigateToFragment(item, true)
        until { (activity.shown as? MenuItemFragment)?.unsafeBinding?.toolbar?.title?.toString()?.takeIf { it == "Latte" } }
        assertEquals(0, item.binding.appbar.totalScrollRange)
    }
}
