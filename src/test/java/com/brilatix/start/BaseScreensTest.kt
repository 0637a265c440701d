/*
 * Checks two shared base screens inside a launched MainActivity. The connectivity warning dialog
 * is shown, clicked and then looked up again by its tag. WebPage is a minimal BaseWebViewFragment
 * whose view is a single WebView. It lets the test check which URL the base class loads from the
 * fragment's arguments. After each navigation the main looper is idled so that pending work runs
 * before any assertion.
 */
package com.brilatix.start

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment
import com.brilatix.core.modules.webview.contract.BaseWebViewContract
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.core.modules.webview.view.BaseWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class BaseScreensTest : AppServerTestBase() {

    /** The warning shows its localized texts; its button closes it. */
    @Test
    fun connectivityWarningShowsTextsAndClosesOnOk() {
        val activity = launchMain()
        val dialog = ConnectivityWarningDialogFragment.newInstance()
        dialog.show(activity.supportFragmentManager)
        val root = dialog.requireView()
        assertEquals("Warning", root.findViewById<TextView>(R.id.connectivityWarningDialogTitle)!!.text.toString())
        assertEquals("OK", root.findViewById<TextView>(R.id.connectivityWarningDialogButton)!!.text.toString())
        root.findViewById<TextView>(R.id.connectivityWarningDialogButton)!!.performClick()
        // Dismissal runs on the main looper; without idling it, the fragment could still be found
        // under its class's simple name.
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag(ConnectivityWarningDialogFragment::class.java.simpleName))
    }

    /** A web screen loads the URL of its arguments with JavaScript on; a bad URL loads nothing. */
    @Test
    fun webScreenLoadsTheUrlOfItsArguments() {
        val activity = launchMain()
        val page = WebPage().apply {
            // The surrounding spaces are there on purpose: the assertion below expects the URL
            // trimmed before loading.
            arguments = android.os.Bundle().apply { putString(BaseWebViewFragment.ARGUMENT_URL_TO_LOAD, " http://127.0.0.1:1/legal ") }
        }
        activity.navigateToFragment(page)
        ShadowLooper.idleMainLooper()
        assertEquals("http://127.0.0.1:1/legal", shadowOf(page.getWebView()).lastLoadedUrl)
        assertTrue(page.getWebView().settings.javaScriptEnabled)

        val bad = WebPage().apply { arguments = android.os.Bundle().apply { putString(BaseWebViewFragment.ARGUMENT_URL_TO_LOAD, "not a url") } }
        activity.navigateToFragment(bad)
        ShadowLooper.idleMainLooper()
        // For text that is not a URL the shadow records no load at all.
        assertNull(shadowOf(bad.getWebView()).lastLoadedUrl)
    }

    /**
     * The smallest subclass the base web view screen accepts: its own presenter, a WebView-only
     * layout, and no-op styling hooks.
     */
    class WebPage : BaseWebViewFragment<WebPage.WebPagePresenter, WebPage, WebPage.Binding>() {
        class Binding(private val webView: WebView) : ViewBinding {
            override fun getRoot() = webView
        }

        class WebPagePresenter : BaseWebViewPresenter()

        override fun injectDependencies() {
            presenter = WebPagePresenter()
            sharedPreferences = requireContext().getSharedPreferences("test", 0)
        }

        /**
         * The parent and attach flag are ignored; the WebView built here is the whole layout.
         */
        override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> Binding = { inflater, _, _ -> Binding(WebView(inflater.context)) }
        override fun getViewForBind() = this
        /**
         * Returns the binding's root, so the base class loads into the same WebView the shadow
         * inspects.
         */
        override fun getWebView(): WebView = binding.root
        override fun getToolbarId() = 0
        override fun applyColors() = Unit
        override fun applyFonts() = Unit
        override fun customScriptAction() = Unit
    }
}
