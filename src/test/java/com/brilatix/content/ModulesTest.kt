package com.brilatix.content

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.amenities.AmenityCategoryEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.amenitydetails.view.AmenityDetailsActivity
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.viewall.view.ViewAllModulesFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.modules.webview.combined.view.CombinedWebViewFragment
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import com.brilatix.start.launchMain
import com.brilatix.start.onDatabaseThread
import com.brilatix.stubserver.AppServer
import java.util.Collections
import timber.log.Timber
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import sdk.pendo.io.Pendo
import org.robolectric.Shadows.shadowOf

/** The building's modules: the list of all of them, the routes a tap takes (from it and from home), the amenities grid. */
@RunWith(AppTestRunner::class)
class ModulesTest : AppServerTestBase() {

    private fun signedInMain(): Pair<MainActivity, MainFragment> {
        signIn("alan@pier.example", "turing42")
        val activity = launchMain()
        return activity to until { (activity.shown as? MainFragment)?.takeIf { it.isResumed } }
    }

    private fun RecyclerView.items() = (adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList

    /** Pier 9 with [modules] (JSON) among its own: the test's own seed. */
    private fun seedPierModules(vararg modules: String) {
        server.stop()
        val seed = javaClass.getResourceAsStream("/app-server-seed.json")!!.reader().readText()
        server = AppServer(seed.replaceFirst("\"b-pier\": [", "\"b-pier\": [" + modules.joinToString("") { "$it," }).byteInputStream()).start()
        selectFarm(server.url)
    }

    private fun Intent.webPage() = listOf(getStringExtra("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"),
        getStringExtra(CombinedWebViewFragment.ARGUMENT_TOOLBAR_TITLE), getBooleanExtra("BaseWebViewFragment.ARGUMENT_IS_MICROFRONTEND", false))

    private fun openViewAll(): Pair<MainActivity, RecyclerView> {
        val (activity, _) = signedInMain()
        val viewAll = ViewAllModulesFragment()
        activity.navigateToFragment(viewAll, true)
        return activity to until { viewAll.view?.let { viewAll.binding.modulesList }?.takeIf { it.items().isNotEmpty() } }
    }

    private fun RecyclerView.click(text: String) {
        // The position is looked up again on each try: a refresh may still hand the list a newer copy.
        until { findViewHolderForAdapterPosition(items().indexOfFirst { (it as TraitEntity).text == text }) }.itemView.performClick()
    }

    /** Modules in their order; a tap is tracked, a phone link dials. */
    @Test
    fun allModulesInOrderAndPhoneLinkDials() {
        val (activity, list) = openViewAll()
        assertEquals(listOf("Front desk", "Amenities", "Food"), list.items().map { (it as TraitEntity).text })
        list.click("Front desk")
        val dial = until { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:123", dial.dataString)
        val event = until { server.trackedEvents.firstOrNull() }
        assertEquals("utility_button_clicked", event.get("eventType").asString)
        assertEquals("t-desk", event.getAsJsonObject("properties").get("utility_button_uuid").asString)
        // The event sent is tracked in the Pendo session as well.
        val tracked = until { Pendo.trackedEvents.toList().lastOrNull { it.first == "utility_button_clicked" } }
        assertEquals("t-desk", tracked.second?.get("utility_button_uuid"))
    }

    /** The amenities module keeps its app instance and opens the grid, categories and tiles by weight. */
    @Test
    fun amenitiesModuleOpensGrid() {
        val (activity, list) = openViewAll()
        val instances = mutableListOf<String?>()
        val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == "HqOAppInstanceUUID") instances.add(prefs.getString(key, null))
        }
        component.sharedPreferences().registerOnSharedPreferenceChangeListener(listener)
        list.click("Amenities")
        val amenities = until { activity.shown as? AmenitiesFragment }
        assertEquals("Amenities", until { amenities.view?.let { amenities.binding.title.text.toString() } })
        val sections = until { amenities.binding.categoriesList.takeIf { it.items().size == 2 } }
        // The list stays under the open module, so the module's requests carry its app instance.
        assertEquals(listOf("inst-7"), instances)
        assertEquals("inst-7", onDatabaseThread { component.universalHeadersProvider().getHeaders()["HqO-App-Instance-UUID"] })
        assertEquals(listOf("Food", "Wellness"), sections.items().map { (it as AmenityCategoryEntity).name })
        val tiles = until { sections.findViewHolderForAdapterPosition(1) }.itemView.findViewById<RecyclerView>(R.id.amenitiesList)
        assertEquals(listOf("Pool", "Gym", "Yoga room"), tiles.items().map { (it as com.brilatix.entities.amenities.AmenityEntity).name })
        val first = until { tiles.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("transition_amenity_image_a-pool", first.findViewById<android.view.View>(R.id.image).transitionName)
        // The gym's tile, showing its picture, recycled for the pool (no image) shows none.
        val gym = until { tiles.findViewHolderForAdapterPosition(1) }
        val gymImage = gym.itemView.findViewById<android.widget.ImageView>(R.id.image)
        gymImage.setImageDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.RED))
        @Suppress("UNCHECKED_CAST")
        (tiles.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(gym, 0)
        assertEquals(null, gymImage.drawable)
        // The tile opens the amenity's details; its action opens the page in the web view, share sends it.
        first.performClick()
        val details = Robolectric.buildActivity(AmenityDetailsActivity::class.java, until { shadowOf(activity).nextStartedActivity }).setup().get()
        val fragment = until { details.supportFragmentManager.fragments.firstOrNull() as? AmenityDetailsFragment }
        assertEquals("Heated, 25 m", fragment.binding.description.text.toString())
        fragment.binding.actionButton.performClick()
        val web = shadowOf(details).nextStartedActivity
        assertEquals(CombinedWebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://book.example/pool", web.getStringExtra("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"))
        assertEquals(false, web.getBooleanExtra("BaseWebViewFragment.ARGUMENT_IS_MICROFRONTEND", true))
        fragment.binding.shareButton.performClick()
        val share = until { shadowOf(details).nextStartedActivity }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Heated, 25 m", share.getStringExtra(Intent.EXTRA_TEXT)?.lines()?.first())
        fragment.presenter.handleCloseClick()
        assertEquals(true, details.isFinishing)
    }

    /** An order-ahead module opens order ahead with its title and tabs, from home as from the list. */
    @Test
    fun orderAheadModuleOpensOrderAhead() {
        val (activity, _) = signedInMain()
        // The shell as the splash hands it on, so that its tabs are set at once.
        val main = MainFragment.newInstance(bundleOf("homeContentLoadedFromCache" to false))
        activity.navigateToFragment(main)
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        until { home.view }
        home.presenter.refresh()
        val modules = until { home.viewHolder?.homeTopModulesList?.takeIf { it.items().size == 3 } }
        modules.click("Food")
        val orderAhead = until { activity.supportFragmentManager.fragments.filterIsInstance<OrderAheadParentFragment>().firstOrNull() }
        assertEquals("Food", orderAhead.requireArguments().getString("title"))
        assertEquals(arrayListOf("pick_up", "delivery"), orderAhead.requireArguments().getStringArrayList("availableTabs"))
    }

    /**
     * A web module and a micro-frontend open in the web view, the user's token in their URLs
     * ("{TOKEN}" too).
     */
    @Test
    fun webAndMicroFrontendModulesOpenInWebView() {
        seedPierModules("""{"uuid": "t-web", "text": "Visitors", "type": "WEBVIEW", "url": "https://web.example/{TOKEN}/open", "sortOrder": 0}""",
            """{"uuid": "t-mfe", "text": "Lunch", "type": "MICROFRONTEND", "url": "https://mfe.example/lunch?t={token}", "sortOrder": 0}""")
        val (activity, list) = openViewAll()
        val token = component.tokenProvider().token
        list.click("Visitors")
        assertEquals(listOf("https://web.example/$token/open", "Visitors", false), until { shadowOf(activity).nextStartedActivity }.webPage())
        list.click("Lunch")
        val lunch = until { shadowOf(activity).nextStartedActivity }
        assertEquals(listOf("https://mfe.example/lunch?t=$token", "Lunch", true), lunch.webPage())
        val web = Robolectric.buildActivity(CombinedWebViewActivity::class.java, lunch).setup().get()
        until { web.supportFragmentManager.fragments.filterIsInstance<CombinedWebViewFragment>().firstOrNull()?.view }
    }

    /** The concierge module is routed on the main thread (its loading shows on the list's screen). */
    @Test
    fun conciergeModuleRoutesOnMainThread() {
        seedPierModules("""{"uuid": "t-help", "name": "concierge", "text": "Help", "type": "NATIVE", "route": "concierge", "sortOrder": 4}""")
        val routed = Collections.synchronizedList(mutableListOf<String>())
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { routed += message }
        }
        Timber.plant(tree)
        try {
            val (activity, list) = openViewAll()
            list.click("Help")
            until { routed.firstOrNull { it.contains("concierge") } }
            assertFalse(activity.isProgressShown())
        } finally {
            Timber.uproot(tree)
        }
    }

    /** The home opens a web module (token filled) and micro-frontends in the web view, as the main screen's buttons do. */
    @Test
    fun homeWebAndMicroFrontendModulesOpenInWebView() {
        val (activity, _) = signedInMain()
        val modules = arrayListOf(TraitEntity("t-web", type = "WEBVIEW", url = "https://web.example/in?t={token}", text = "Visitors"),
            TraitEntity("t-mfe", type = "MICROFRONTEND", url = "https://mfe.example/lunch", sortOrder = 1, text = "Lunch"),
            TraitEntity("t-reg", type = "MICROFRONTEND", url = "https://mfe.example/reg", sortOrder = 2, text = "Visitor registration"))
        val main = MainFragment.newInstance(bundleOf("traits" to modules))
        activity.navigateToFragment(main)
        val home = until { main.childFragmentManager.fragments.firstOrNull() as? HomeFragment }
        val list = until { home.viewHolder?.homeTopModulesList?.takeIf { it.items().size == 3 } }
        val pages = listOf("Visitors", "Lunch", "Visitor registration").map {
            list.click(it)
            until { shadowOf(activity).nextStartedActivity }.webPage()
        }
        assertEquals(listOf(listOf("https://web.example/in?t=${component.tokenProvider().token}", "Visitors", false),
            listOf("https://mfe.example/lunch", "Lunch", true), listOf("https://mfe.example/reg", "Visitor registration", false)), pages)
    }
}
