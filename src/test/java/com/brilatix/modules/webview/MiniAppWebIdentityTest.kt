/*
 * Checks what the page learns about its user and building through the SDK bridge. The test signs
 * in, loads buildings and opens the combined web view the way a router does. It then calls `init`,
 * `getUser`, `getCurrentBuilding` and `getBuildings` on the registered JavaScript interface. Each
 * reply is taken from the web view's last evaluated script and parsed as JSON.
 */
package com.brilatix.modules.webview

import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.modules.webview.combined.view.CombinedWebViewFragment
import com.brilatix.modules.webview.combined.webinterface.MiniappSdkWebViewAppInterface
import com.brilatix.start.launchMain
import com.brilatix.start.until
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class MiniAppWebIdentityTest : AppServerTestBase() {

    /**
     * Polls until the last evaluated script names the event. It then takes the text between
     * `'data': '` and `'}});` and parses it as a JSON object. If the script does not end in that
     * form, parsing fails.
     */
    private fun CombinedWebViewFragment.answer(event: String): JSONObject =
        until { shadowOf(binding.webViewHost).lastEvaluatedJavascript?.takeIf { it.contains("'event': '$event'") } }
            .let { JSONObject(it.substringAfter("'data': '").substringBefore("'}});")) }

    /** MINIAPP web identity: the page's init, user and building calls answered with who is there. */
    @Test
    fun pageIsToldWhoIsThere() {
        // Buildings are loaded before the screen opens, because the init and building replies are
        // built from the default building.
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        val main = launchMain()
        // The intent that `navigate` starts is recorded by Robolectric, read back and built into
        // the activity. The fragment appears later, so it is polled for.
        CombinedWebViewActivity.navigate(main, "${server.url}/app", "Lunch", isMicroFrontend = true, isNavigationEnabled = false)
        val activity = Robolectric.buildActivity(CombinedWebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = until { activity.supportFragmentManager.fragments.lastOrNull() as? CombinedWebViewFragment }
        val sdk = shadowOf(page.binding.webViewHost)
            .getJavascriptInterface(CombinedWebViewFragment.MINIAPP_SDK_JAVASCRIPT_INTERFACE) as MiniappSdkWebViewAppInterface

        sdk.init("app-one")
        val init = page.answer("initResponse")
        // The init reply echoes the app id it was given, together with the user's company and the
        // building's theme.
        assertEquals("app-one", init.getString("app_uuid"))
        assertEquals("Harbor Co", init.getJSONObject("user").getJSONObject("company").getString("name"))
        assertEquals("harbor", init.getJSONObject("building").getString("theme"))

        sdk.getUser()
        // Compared as a whole JSON string, so the user carries exactly these three fields in this
        // order.
        assertEquals("""{"uuid":"u-ada","first_name":"Ada","last_initial":"B"}""", page.answer("getUserResponse").getJSONObject("user").toString())
        sdk.getCurrentBuilding()
        assertEquals("harbor", page.answer("getBuildingResponse").getJSONObject("building").getString("theme"))
        sdk.getBuildings()
        // `getBuildings` lists both buildings loaded for the user, under `data`.
        assertEquals(2, page.answer("getBuildingsResponse").getJSONArray("data").length())
    }
}
