/*
 * Runs the combined web view screen and the mini-app proxy against local stub servers. Before each
 * test a fresh `MiniAppProxyServer` is started, its URL is written into shared preferences under
 * the proxy key, and two payment cards are seeded into it. Two tests open the screen as a router
 * would and then drive the page's JavaScript bridge directly. They read each reply from the last
 * script the web view evaluated. The third test skips the screen and calls the office requests
 * repository, which reaches the same proxy.
 */
package com.brilatix.modules.webview

import android.view.View
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.app.di.info.MiniAppProxyInfoProviderImpl
import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.modules.webview.combined.view.CombinedWebViewFragment
import com.brilatix.modules.webview.combined.webinterface.MiniappSdkWebViewAppInterface
import com.brilatix.start.launchMain
import com.brilatix.start.until
import com.brilatix.stubserver.MiniAppProxyServer
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

@RunWith(AppTestRunner::class)
class CombinedWebViewTest : AppServerTestBase() {

    /**
     * A new proxy is started before each test and stopped after it, so no state carries over
     * between tests.
     */
    private lateinit var proxy: MiniAppProxyServer

    @Before
    fun startProxy() {
        proxy = MiniAppProxyServer().start()
        // `commit()` writes synchronously, so the app reads the proxy's URL on its first call.
        // Without this line those calls would not reach this proxy.
        component.sharedPreferences().edit().putString(MiniAppProxyInfoProviderImpl.PROXY_BASE_URL_KEY, proxy.url).commit()
        // Two cards, ending 4242 and 0005, with only the first marked default.
        // `sdkCallsAnsweredAsEvents` expects both to come back.
        proxy.payments += JsonObject().apply { addProperty("id", 1); addProperty("cardBrand", "Visa"); addProperty("cardLastFour", "4242"); addProperty("isDefault", true) }
        proxy.payments += JsonObject().apply { addProperty("id", 2); addProperty("cardBrand", "Amex"); addProperty("cardLastFour", "0005"); addProperty("isDefault", false) }
    }

    @After
    fun stopProxy() = proxy.stop()

    /** The web view screen as a router starts it: CombinedWebViewActivity.navigate with the page's arguments. */
    private fun openPage(url: String, navigation: Boolean = false): CombinedWebViewFragment {
        // The page's init reply needs a signed-in user and loaded buildings, so both come before
        // the screen opens.
        signIn()
        // The buildings the splash loads at the start (the page's init answers with the default one).
        component.buildingsPublicRepository().loadBuildings().await()
        val main = launchMain()
        // `navigate` only starts an intent from the main activity. Robolectric records that intent
        // and does not run it, so it is read back from `nextStartedActivity` and the activity is
        // built by hand.
        CombinedWebViewActivity.navigate(main, url, "Lunch", isMicroFrontend = true, isNavigationEnabled = navigation)
        val activity = Robolectric.buildActivity(CombinedWebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The fragment is attached after setup, so the fragment manager is polled until its last
        // fragment is the web view fragment.
        return until { activity.supportFragmentManager.fragments.lastOrNull() as? CombinedWebViewFragment }
    }

    /**
     * Fetches the object the fragment registered on its web view under the SDK interface name. The
     * test calls its methods directly, in place of page JavaScript.
     */
    private fun CombinedWebViewFragment.sdk() =
        shadowOf(binding.webViewHost).getJavascriptInterface(CombinedWebViewFragment.MINIAPP_SDK_JAVASCRIPT_INTERFACE) as MiniappSdkWebViewAppInterface

    /**
     * Only the last evaluated script is checked. Each reply must therefore be awaited before the
     * next SDK call overwrites it. The match is on the literal `'event': '<name>'` text in that
     * script.
     */
    private fun CombinedWebViewFragment.answer(event: String): String =
        until { shadowOf(binding.webViewHost).lastEvaluatedJavascript?.takeIf { it.contains("'event': '$event'") } }

    /** The page loads with its title; without navigation the footer is hidden; a PDF goes through the viewer. */
    @Test
    fun pageLoadsWithTitleAndNoFooter() {
        // Without navigation enabled the footer group is hidden, and JavaScript is on for the
        // page.
        val page = openPage("${server.url}/menu")
        assertEquals("${server.url}/menu", shadowOf(page.binding.webViewHost).lastLoadedUrl)
        assertEquals("Lunch", page.binding.toolbar.webViewToolbarTitle.text.toString())
        assertEquals(View.GONE, page.binding.footerGroup.visibility)
        page.binding.webViewHost.settings.javaScriptEnabled.let(::assertTrue)

        // A URL ending in `.pdf` is not loaded directly. It is wrapped as the `url` parameter of
        // the Google Docs viewer address.
        page.loadWebPage("${server.url}/menu.pdf", null, true)
        assertEquals("https://docs.google.com/gview?embedded=true&url=${server.url}/menu.pdf", shadowOf(page.binding.webViewHost).lastLoadedUrl)
    }

    /** The page's SDK calls are answered as hqoSdkEvents: token, storage per app, payment methods. */
    @Test
    fun sdkCallsAnsweredAsEvents() {
        val page = openPage("${server.url}/app")
        val sdk = page.sdk()
        sdk.getJWT()
        // The token is read after `getJWT()`, and the page's reply must carry the same token
        // value.
        val token = component.tokenProvider().getToken()
        assertTrue(token.isNotEmpty())
        assertTrue(page.answer("getJWTResponse").contains("'data': '$token'"))

        sdk.init("app-one")
        // Awaiting `initResponse` makes sure storage is scoped to app-one before `setStorage`
        // runs.
        page.answer("initResponse")
        sdk.setStorage("seat", "12B")
        sdk.getStorage("seat")
        assertTrue(page.answer("getStorageResponse").contains("'data': '12B'"))
        // After init with app-two the same key reads back as an empty string, because storage is
        // kept per app.
        sdk.init("app-two")
        page.answer("initResponse")
        sdk.getStorage("seat")
        assertTrue(page.answer("getStorageResponse").contains("'data': ''"))

        sdk.getPaymentMethods()
        val methods = page.answer("getPaymentMethodsResponse")
        // The whole reply is the assertion message, so a failure shows what came back. Both seeded
        // cards must appear in it as JSON.
        assertTrue(methods, methods.contains("\"cardLastFour\":\"4242\"") && methods.contains("\"cardLastFour\":\"0005\""))
    }

    /** Priorities, a request made then updated by its uuid, the day's metadata; an unknown priority is refused. */
    @Test
    fun officeRequestsThroughTheProxy() {
        signIn()
        // Capacity 5 for building b-harbor is what the metadata check reads back below.
        proxy.capacities["b-harbor"] = 5
        val repository = component.officeRequestsRepository()
        assertEquals(listOf("Team day", "Client meeting", "Focus work"), repository.loadAttendancePriorities().await().map { it.name })
        // A null uuid creates a new request. The second call passes `made.uuid`, so it updates
        // that request and does not add another.
        val made = repository.createOrUpdateOfficeRequest(OfficeCreateRequest(null, "u-ada", "c-harbor", "b-harbor", "2026-12-20", 2, "Workshop")).await()
        repository.createOrUpdateOfficeRequest(OfficeCreateRequest(made.uuid, "u-ada", "c-harbor", "b-harbor", "2026-12-20", 2, "Workshop, room 4")).await()
        val requests = repository.loadAttendanceRequests("2026-12-20", "u-ada", "c-harbor", "b-harbor").await()
        // Exactly one request exists for the day, and it carries the updated comment. This shows
        // the update replaced the first request.
        assertEquals(listOf("Workshop, room 4" to "Pending"), requests.map { it.comment to it.status })
        val metadata = repository.getAttendanceRequestsMetadata("2026-12-20", "c-harbor", "b-harbor").await()
        // Capacity 5 with 1 requested. A second request here would mean the update had created a
        // new entry.
        assertEquals(5 to 1, metadata.capacity to metadata.requested)

        // Priority 9 is not among the three priorities listed. The call goes through a test
        // observer, not `await()`, so the error can be collected and inspected instead of thrown.
        val refused = repository.createOrUpdateOfficeRequest(OfficeCreateRequest(null, "u-ada", "c-harbor", "b-harbor", "2026-12-21", 9, null))
            .test().finish().errors().single()
        assertEquals(400, (refused as HttpException).code())
    }
}
