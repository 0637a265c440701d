/*
 * Contract of the combined web screen. The view shows the page, its title, localized texts and
 * back/forward state; the presenter loads URLs, supplies the web view and chrome clients, exposes
 * the mini-app SDK wrapper and handles finishing.
 */
package com.brilatix.modules.webview.combined.contract

import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.brilatix.core.modules.webview.contract.BaseWebViewContract
import com.brilatix.modules.webview.combined.webinterface.MiniappSdkWrapper

interface CombinedWebViewContract {
    interface View : BaseWebViewContract.View {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setTitle(webPageTitle: String)

        fun goBack()

        fun goForward()

        fun updateNavigationState()
    }

    interface Presenter : BaseWebViewContract.Presenter {
        /**
         * Answers the page's mini-app SDK calls inside the web view.
         */
        val miniAppWebSDKWrapper: MiniappSdkWrapper

        fun handleUrl(url: String, scriptToLoad: String?, needDefaultScript: Boolean, isMicroFrontend: Boolean)

        /**
         * Both clients are nullable in the contract, so callers must handle a missing client.
         */
        fun getWebViewClient(pageUrl: String, isMicroFrontend: Boolean, scriptToLoad: String?, needDefaultScript: Boolean): WebViewClient?

        fun getWebChromeClient(isMicroFrontend: Boolean): WebChromeClient?

        fun handleFinish()
    }
}
