/*
 * The bound view is the only state. Both clients read it when the WebView calls back, so callbacks
 * after unbindView change nothing. Subclasses may override either client getter, and both getters
 * may return null.
 */
package com.brilatix.core.modules.webview.presenter

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.webview.contract.BaseWebViewContract

/**
 * Base of the web screens' presenters: loads the page in the view, shows progress while it loads, runs the given
 * script once it has loaded, and hands file-chooser requests to the view.
 */
abstract class BaseWebViewPresenter : BaseWebViewContract.Presenter {

    /**
     * Protected so that subclasses can reach the view; it is null before bindView, after
     * unbindView, or when the bound view is not this contract's View.
     */
    protected var view: BaseWebViewContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? BaseWebViewContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() = Unit

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) = Unit

    override fun loadWebPage(url: String, script: String?, needDefaultScript: Boolean) {
        view?.loadWebPage(url, script, needDefaultScript)
    }

    open fun getWebViewClient(url: String, script: String?, needDefaultScript: Boolean): WebViewClient? =
        object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, pageUrl: String?, favicon: Bitmap?) {
                view?.showLoading()
            }

            override fun onPageFinished(webView: WebView?, pageUrl: String?) {
                view?.hideLoading()
                // Runs after every finished load the client sees, later navigations included, with
                // the script it captured; a null or empty script runs nothing.
                if (!script.isNullOrEmpty()) webView?.evaluateJavascript(script, null)
            }
        }

    open fun getWebChromeClient(): WebChromeClient? = object : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            val type = fileChooserParams?.acceptTypes?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: "*/*"
            // MODE_OPEN_MULTIPLE goes to the multi-select chooser; every other mode, and null
            // params, go to the single chooser.
            if (fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
                view?.showMultipleFilesChooser(filePathCallback, type)
            } else {
                view?.showFileChooser(filePathCallback, type)
            }
            // Returning true tells the WebView that the request is handled, so the view must later
            // invoke filePathCallback, passing null on cancel.
            return true
        }
    }
}
