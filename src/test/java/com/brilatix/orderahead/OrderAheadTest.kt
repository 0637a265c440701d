/*
 * Covers the order-ahead module at two levels: the parent fragment opened in the app's activity,
 * and the presenters driven directly. Each presenter is given a recording view and router in place
 * of a fragment. The tests cover tab setup and vendor lists, vendor list paging, the vendor menu
 * with and without external login, adding items to an order, and item prices. Every presenter is
 * built from the same app component, so all of them share the repository and the stub server's
 * state. Results are awaited with polling until the recording objects hold values.
 */
package com.brilatix.orderahead

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.databinding.ItemMenuItemBinding
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.entities.menu.MenuEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract
import com.brilatix.orderahead.modules.common.companies.presenter.CompaniesListPresenter
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import com.brilatix.orderahead.modules.mainmenu.presenter.MenuListItem
import com.brilatix.orderahead.modules.menu.adapter.MenuItemViewHolder
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.modules.menu.presenter.MenuPresenter
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.modules.menuitem.presenter.MenuItemPresenter
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import com.brilatix.start.launchMain
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class OrderAheadTest : AppServerTestBase() {

    /**
     * The application context is used to inflate a menu item row outside any screen.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The module opens in the app's activity as its router opens it; each tab lists its vendors. */
    @Test
    fun moduleOpensWithOneListPerTab() {
        signIn()
        val activity = launchMain()
        // Opens a new parent fragment with the given tabs, in the given order, and adds it to the
        // back stack.
        fun open(vararg tabs: String): OrderAheadParentFragment {
            val fragment = OrderAheadParentFragment.newInstance(Bundle().apply {
                putString("title", "Food")
                putStringArrayList("availableTabs", arrayListOf(*tabs))
            })
            activity.navigateToFragment(fragment, true)
            return fragment
        }

        val single = open("pick_up")
        eventually { single.view }
        // With a single tab the tab strip is hidden, and the pager holds one page.
        assertEquals(View.GONE, single.binding.tabs.visibility)
        assertEquals(1, single.binding.viewPager.adapter!!.itemCount)

        // The tabs come in the order given, each named for its own page.
        val all = open("delivery", "pick_up", "in_person")
        val pager: ViewPager2 = eventually { all.view }.let { all.binding.viewPager }
        assertEquals(listOf("Delivery", "Pick-up", "In person"), (0 until 3).map { all.binding.tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Food", all.binding.title.text)
        // Vendors expected on each tab, in list order. The pick-up list has three vendors because
        // its third arrives with a second page.
        val expected = listOf(listOf("Bean Bar", "Green Leaf"), listOf("Bean Bar", "Noodle Box", "Harbor Grill"), listOf("Harbor Grill", "Green Leaf"))
        expected.forEachIndexed { page, names ->
            pager.currentItem = page
            val list = eventually { all.childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById<RecyclerView>(com.brilatix.orderahead.R.id.companies) }
            // The third pick-up vendor comes with the second page, loaded when the list's end shows.
            eventually { list.takeIf { it.adapter!!.itemCount == names.size } }
            // A fixed measure and layout makes the recycler attach its rows so their titles can be
            // read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            assertEquals(names, (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(com.brilatix.orderahead.R.id.title)!!.text.toString() })
        }
    }

    /** Paging follows the relative next link with the order type, once, and stops without one. */
    @Test
    fun vendorListPagesUntilNoNextLink() {
        signIn()
        // Each call to `setCompanies` appends that batch's uuids, and an empty list appends
        // "empty". The list therefore records every page in the order it arrived.
        val shown = mutableListOf<String?>()
        val view = object : BaseCompaniesListContract.View {
            override fun getLocalizationKeys() = emptyList<String>()
            override fun setLocalization(localization: Map<String, String>) {}
            override fun setCompanies(companies: List<CompanyEntity>) { shown += companies.map { it.uuid } }
            override fun handleEmptyCompaniesList() { shown += "empty" }
            override fun showLoading() {}
            override fun hideLoading() {}
        }
        // The pick-up type is sent as the order type on every page request, including the relative
        // next link.
        val presenter = CompaniesListPresenter(CompanyType.PICK_UP, component.embraceEventsListener(),
            component.orderAheadRepository(), component.localizedStringsProvider())
        presenter.bindView(view)
        presenter.onViewCreated()
        // The first page holds two vendors.
        eventually { shown.takeIf { it.size == 2 } }
        presenter.loadNextPageCompanies()
        presenter.loadNextPageCompanies() // while the page loads: no second request
        // The second page adds one vendor. Only one entry arrives even though
        // `loadNextPageCompanies` was called twice.
        eventually { shown.takeIf { it.size == 3 } }
        presenter.loadNextPageCompanies() // the last page had no next link
        // The pause leaves time for any further page to arrive, so the exact list check below
        // would catch an extra request.
        Thread.sleep(200)
        eventually { true }
        // Exactly three vendors across two pages, with no "empty" entry and nothing repeated.
        assertEquals(listOf("v-bean", "v-noodle", "v-grill"), shown)
    }

    /**
     * A launcher that does nothing, so presenters can be handed one without an activity. Any call
     * to `getContract` throws, so a presenter that reads the contract fails the test.
     */
    private class Launcher<I> : ActivityResultLauncher<I>() {
        override fun launch(input: I, options: ActivityOptionsCompat?) {}
        override fun unregister() {}
        override fun getContract(): ActivityResultContract<I, *> = throw UnsupportedOperationException()
    }

    /**
     * Records what the main menu presenter shows. `failed` is set only by `onVendorLoadingError`.
     */
    private class MainMenuView : MainMenuContract.View {
        var vendor: VendorEntity? = null
        var shownMenu: List<MenuListItem>? = null
        var order: OrderItemsDataEntity? = null
        var failed = false
        override fun getLocalizationKeys() = emptyList<String>()
        override fun setLocalization(localization: Map<String, String>) {}
        override fun setVendorInfo(vendor: VendorEntity) { this.vendor = vendor }
        override fun setMenu(items: List<MenuListItem>) { shownMenu = items }
        override fun showEmptyMenuView() {}
        override fun onVendorLoadingError() { failed = true }
        override fun onOrderDataLoading() {}
        override fun setOrderData(data: OrderItemsDataEntity) { order = data }
        /**
         * This overload also records which menu, category and category name the order update came
         * from.
         */
        override fun setOrderData(data: OrderItemsDataEntity, menuId: String?, categoryId: String?, categoryName: String?) {
            source = listOf(menuId, categoryId, categoryName)
            order = data
        }
        var source: List<String?>? = null
        override fun showLoading() {}
        override fun hideLoading() {}
    }

    /**
     * An inner class, so it can be built in the test methods. It records only the external auth
     * request; the other routes do nothing.
     */
    private inner class MainMenuRouter : MainMenuContract.Router {
        var auth: Pair<UIMetadataEntity?, ProviderAuthUrlEntity>? = null
        override fun navigateToDeliveryDetails(selectedAddress: AddressEntity?, activityResultLauncher: ActivityResultLauncher<Bundle>) {}
        override fun navigateToExternalAuth(uiMetadata: UIMetadataEntity?, authUrl: ProviderAuthUrlEntity, launcher: ActivityResultLauncher<Intent>) {
            auth = uiMetadata to authUrl
        }
        override fun navigateToAuth(url: String?, successAuthUrl: String?, launcher: ActivityResultLauncher<*>?) {}
    }

    /**
     * Each call builds a new presenter from the shared app components and binds the given view to
     * it.
     */
    private fun mainMenu(router: MainMenuRouter, view: MainMenuView) = MainMenuPresenter(router, component.orderAheadRepository(),
        component.embraceEventsListener(), component.localizedStringsProvider(), component.defaultBuildingProvider(),
        component.sharedPreferences(), component.trackEventListener()).apply { bindView(view) }

    /** A vendor's menu shows its active categories in order; one that asks for its own login opens it first. */
    @Test
    fun vendorMenuAfterExternalLoginWhereAsked() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        val router = MainMenuRouter()
        val view = MainMenuView()
        val presenter = mainMenu(router, view)
        // Bean Bar needs no external login, so its vendor info and menu arrive directly.
        presenter.loadVendor("v-bean", Launcher())
        eventually { view.shownMenu }
        assertEquals("Bean Bar", view.vendor!!.displayInfo!!.title)
        assertEquals(listOf("Pastries", "Drinks"), view.shownMenu!!.map { it.category.displayInfo!!.title })
        // Without a stored address the default building is the delivery address.
        assertEquals("1 Harbor Way", eventually { presenter.selectedAddress }.street)

        val grill = MainMenuView()
        val grillPresenter = mainMenu(router, grill)
        // The same router is reused, so `auth` is set by this second vendor's request.
        grillPresenter.loadVendor("v-grill", Launcher())
        // The presenter passes on the vendor's UI metadata together with the provider's auth link.
        // The metadata carries the success URL on the stub server.
        val (meta, link) = eventually { router.auth }
        assertEquals("${server.url}/oa/external-auth/success", meta!!.successAuthUrl)
        // No vendor info is shown before the external login.
        assertNull(grill.vendor)
        // The provider's page signs the user in to the vendor.
        component.okHttpClient().newCall(Request.Builder().url(link.url!!).build()).execute().use { assertEquals(200, it.code) }
        // After the sign-in, a second load of the same vendor shows its menu and reports no error.
        grillPresenter.loadVendor("v-grill", Launcher())
        assertEquals(listOf("Burgers"), eventually { grill.shownMenu }.map { it.category.displayInfo!!.title })
        assertTrue(!grill.failed)
    }

    /** Items added to the vendor's order come back with the order, which loads again later. */
    @Test
    fun itemsAddToTheOrder() {
        signIn()
        val view = MainMenuView()
        val presenter = mainMenu(MainMenuRouter(), view)
        presenter.addItemToOrder("v-bean", AddItemBodyEntity("i-latte", 2), "m-bean", "cat-drinks", "Drinks")
        // The first add is awaited before the second, so the items are added in a known order.
        eventually { view.order }
        presenter.addItemToOrder("v-bean", AddItemBodyEntity("i-croissant", 1), "m-bean", "cat-pastry", "Pastries")
        // Waits until the order holds both items. The intermediate order from the first add also
        // sets `view.order`.
        eventually { view.order?.takeIf { it.items!!.size == 2 } }
        assertEquals(listOf("m-bean", "cat-pastry", "Pastries"), view.source) // the order keeps where its last item came from
        // Cleared so the wait below returns only the order from the fresh `loadOrder`.
        view.order = null
        presenter.loadOrder("v-bean")
        val order = eventually { view.order }
        // Items keep the order they were added in, with their quantities.
        assertEquals(listOf("i-latte" to 2, "i-croissant" to 1), order.items!!.map { it.id to it.quantity })
        assertEquals(1200, order.totalSummary!!.total)
        // Each add is tracked once on the server, so there are two events.
        eventually { server.trackedEvents.takeIf { events -> events.count { it.get("eventType").asString == "order_ahead_item_added_to_order" } == 2 } }
    }

    /** A category's items and an item's price, read through the checked-in JSON adapters. */
    @Test
    fun categoryItemsAndItemPrice() {
        signIn()
        var menus: List<MenuEntity>? = null
        val menuView = object : MenuContract.View {
            override fun getLocalizationKeys() = emptyList<String>()
            override fun setLocalization(localization: Map<String, String>) {}
            override fun handleMenus(list: List<MenuEntity>) { menus = list }
            override fun setMenuItems(items: List<MenuItemEntity>) {}
            override fun showLoading() {}
            override fun hideLoading() {}
        }
        val menuRouter = object : MenuContract.Router {
            override fun openMenuItem(entity: VendorEntity?, menuId: String?, menuName: String?, item: MenuItemEntity, activityResultLauncher: ActivityResultLauncher<Bundle>) {}
        }
        MenuPresenter(menuRouter, component.orderAheadRepository(), component.embraceEventsListener(),
            component.localizedStringsProvider(), component.trackEventListener()).apply { bindView(menuView) }
            .loadMenu("v-bean", "Bean menu", "m-bean", "cat-drinks", "Drinks")
        // The category yields a single menu, and its items are checked.
        val items = eventually { menus }.single().items
        // Prices are integers. 450 is the Latte, shown as "$4.50" on the item screen, and 0 is the
        // free Tap water.
        assertEquals(listOf(450, 0), items.map { it.price })
        assertTrue(server.trackedEvents.any { it.get("eventType").asString == "order_ahead_menu_opened" })
        // A free item shows no price.
        val binding = ItemMenuItemBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        // Binding the 0-priced item hides its price view.
        MenuItemViewHolder(binding, component.fontsProvider(), component.colorsProvider(), null).bindView(items[1])
        assertEquals(View.GONE, binding.price.visibility)

        val prices = mutableListOf<Int>()
        var details: MenuItemEntity? = null
        val itemView = object : MenuItemContract.View {
            override fun getLocalizationKeys() = emptyList<String>()
            override fun setLocalization(localization: Map<String, String>) {}
            override fun setDetails(menuItem: MenuItemEntity) { details = menuItem }
            // Every reported price is appended, so the sequence can be checked.
            override fun setPrice(price: Int) { prices += price }
            override fun showLoading() {}
            override fun hideLoading() {}
        }
        val itemPresenter = MenuItemPresenter(object : MenuItemContract.Router {}, component.orderAheadRepository(),
            component.embraceEventsListener(), component.localizedStringsProvider()).apply { bindView(itemView) }
        // `onViewCreated` comes before `loadDetails` here, matching the order a fragment would
        // call them in.
        itemPresenter.onViewCreated()
        itemPresenter.loadDetails("v-bean", "m-bean", "cat-drinks", "i-latte")
        assertEquals("Latte", eventually { details }.displayInfo!!.title)
        // Run after the details arrived. The reported prices must read 0 then 450, in that order.
        itemPresenter.calculatePrice()
        assertEquals(listOf(0, 450), prices)
    }
}
