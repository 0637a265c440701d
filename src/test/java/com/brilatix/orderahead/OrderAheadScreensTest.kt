/*
 * Drives the order-ahead screens through the real UI, on top of a signed-in user and loaded
 * buildings. In the first test, the user picks a vendor from the pick-up tab's list. They then
 * pick a category, open an item and add it, and the menu screen shows the order. In the second
 * test, a vendor that needs its own login starts an external view intent. The test requests that
 * URL to sign in, returns a cancelled result, and checks that the menu loads. Each screen is found
 * through the activity's shown fragment and polled until its data has arrived.
 */
package com.brilatix.orderahead

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import com.brilatix.orderahead.modules.menu.view.MenuFragment
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class OrderAheadScreensTest : AppServerTestBase() {

    /**
     * Robolectric lays nothing out on its own. Measuring and laying out at a fixed 1080×1920 makes
     * the recycler attach its child rows. Only attached rows are read, so a list longer than the
     * screen would be cut short.
     */
    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** A vendor picked on its tab, a category, an item added to the order. */
    @Test
    fun vendorCategoryItemAddedToOrder() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        val activity = launchMain()
        val parent = OrderAheadParentFragment.newInstance(Bundle().apply {
            putString("title", "Food")
            putStringArrayList("availableTabs", arrayListOf("pick_up"))
        })
        activity.navigateToFragment(parent, true)
        // ViewPager2 tags its page fragments `f` plus the position, so `f0` is the first (and
        // only) tab's page. Polling continues until at least two vendors are bound.
        val vendors = until { parent.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.companies)?.takeIf { (it.adapter?.itemCount ?: 0) >= 2 } }
        // Called for its layout side effect, so that child 0 exists to be clicked.
        vendors.texts()
        vendors.getChildAt(0).performClick() // Bean Bar

        val mainMenu = until { activity.shown as? MainMenuFragment }
        // `unsafeBinding` is null until the fragment's view exists, so polling waits for both the
        // view and the two categories.
        val categories = until { mainMenu.unsafeBinding?.categories?.takeIf { it.adapter?.itemCount == 2 } }
        assertEquals("Bean Bar", mainMenu.binding.title.text.toString())
        assertEquals(listOf("Pastries", "Drinks"), categories.texts())
        // Child 1 is "Drinks", which leads to the Latte and Tap water items.
        categories.getChildAt(1).performClick()

        val menu = until { activity.shown as? MenuFragment }
        val items = until { menu.unsafeBinding?.items?.takeIf { it.adapter?.itemCount == 2 } }
        assertEquals(listOf("Latte", "Tap water"), items.texts())
        items.getChildAt(0).performClick()

        // The add button is enabled only once the item's details have loaded, so the wait is on
        // that state and not just on the fragment.
        val item = until { (activity.shown as? MenuItemFragment)?.takeIf { it.unsafeBinding?.addToOrder?.isEnabled == true } }
        assertEquals("Latte", item.binding.title.text.toString())
        assertEquals("$4.50", item.binding.price.text.toString())
        item.binding.addToOrder.performClick()

        val back = until { activity.shown as? MainMenuFragment }
        // The tracked event shows the add reached the server. Only after it is the order loaded
        // again.
        until { server.trackedEvents.takeIf { events -> events.any { it.get("eventType").asString == "order_ahead_item_added_to_order" } } }
        // The menu's own order load on return races the add: once the add went through, a load shows the item.
        back.presenter.loadOrder("v-bean")
        val order = until { back.unsafeBinding?.order?.takeIf { it.visibility == View.VISIBLE } }
        // One Latte at $4.50 makes the order line "1 items · $4.50".
        assertEquals("1 items · $4.50", order.text.toString())
    }

    /** A vendor that asks for its own login opens the provider's page; back from it, its menu loads. */
    @Test
    fun vendorLoginPageThenMenu() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        val activity = launchMain()
        val mainMenu = MainMenuFragment.newInstance("v-grill")
        activity.navigateToFragment(mainMenu, true)
        // The vendor needs its own login, so opening its menu starts an external view intent
        // instead of showing categories.
        val login: Intent = until { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, login.action)
        assertEquals(0, mainMenu.binding.categories.adapter!!.itemCount)
        // Requesting the provider's page signs the user in to the vendor on the stub server. A 200
        // confirms that happened.
        component.okHttpClient().newCall(Request.Builder().url(login.dataString!!).build()).execute().use { assertEquals(200, it.code) }
        // The result is returned as cancelled, yet the menu still loads. The reload therefore does
        // not depend on the result code.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null)
        val categories = until { mainMenu.binding.categories.takeIf { it.adapter?.itemCount == 1 } }
        assertEquals(listOf("Burgers"), categories.texts())
    }
}
