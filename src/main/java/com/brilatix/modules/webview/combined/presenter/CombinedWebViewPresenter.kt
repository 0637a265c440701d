/*
 * Wraps the base web presenter's clients so the combined screen also learns each page's title and
 * navigation state. The web view client passes page start and finish on to the base client, then
 * pushes a non-blank title and a navigation update; the chrome client takes titles as they arrive
 * and hands file choosing to the base. The view is reached through a cast, so a view that is not
 * the combined contract gets none of these calls.
 */
package com.brilatix.modules.webview.combined.presenter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDK
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.modules.webview.combined.contract.CombinedWebViewContract
import com.brilatix.modules.webview.combined.webinterface.MiniappSdkWrapper
import javax.inject.Inject

/**
 * A web page or micro-frontend in the screen's web view, on the base web screen's clients (progress, the given
 * script once loaded, file choosers); the page's title and navigation state go to the view too, and mini-app SDK
 * calls are answered through [miniAppWebSDKWrapper].
 */
class CombinedWebViewPresenter @Inject constructor(
    context: Context,
    miniAppWebSDK: MiniAppWebSDK
) : BaseWebViewPresenter(), CombinedWebViewContract.Presenter {

    /**
     * Re-read on each access through a safe cast; null when no view is attached or the view is of
     * another type.
     */
    private val combinedView: CombinedWebViewContract.View?
        get() = view as? CombinedWebViewContract.View

    /**
     * The web view is looked up through view on every call, so with no view attached the !! throws
     * NullPointerException.
     */
    override val miniAppWebSDKWrapper = MiniappSdkWrapper(context, miniAppWebSDK) { view!!.getWebView() }

    override fun handleUrl(url: String, scriptToLoad: String?, needDefaultScript: Boolean, isMicroFrontend: Boolean) {
        loadWebPage(url, scriptToLoad, needDefaultScript)
    }

    /**
     * A base client is built on each call and wrapped; only onPageStarted and onPageFinished reach
     * it, so the wrapper's other callbacks keep the WebViewClient defaults.
     */
    override fun getWebViewClient(pageUrl: String, isMicroFrontend: Boolean, scriptToLoad: String?, needDefaultScript: Boolean): WebViewClient {
        val base = getWebViewClient(pageUrl, scriptToLoad, needDefaultScript)
        return object : WebViewClient() {
            override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
                base?.onPageStarted(webView, url, favicon)
            }

            override fun onPageFinished(webView: WebView, url: String?) {
                base?.onPageFinished(webView, url)
                // A blank or missing title is skipped and the previous one stays; the navigation
                // state is refreshed on every finished page, title or not.
                webView.title?.takeIf { it.isNotBlank() }?.let { combinedView?.setTitle(it) }
                combinedView?.updateNavigationState()
            }
        }
    }

    override fun getWebChromeClient(isMicroFrontend: Boolean): WebChromeClient {
        // The base chrome client is fetched once per call and may be null.
        val base = getWebChromeClient()
        return object : WebChromeClient() {
            // Titles go only to the view, never to the base chrome client.
            override fun onReceivedTitle(webView: WebView, title: String?) {
                title?.takeIf { it.isNotBlank() }?.let { combinedView?.setTitle(it) }
            }

            // With no base client this returns false, telling the WebView no chooser was shown and
            // the callback will not be used.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?) =
                base?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
        }
    }

    /**
     * Nothing happens when no view is attached.
     */
    override fun handleFinish() {
        view?.close()
    }
}
