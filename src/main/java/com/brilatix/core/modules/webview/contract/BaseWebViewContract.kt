/*
 * Joins a web screen to its presenter: the view loads a URL with an optional script, closes
 * itself, and opens a single or multiple file chooser for a pending callback; BaseWebViewPresenter
 * forwards loadWebPage to the view.
 */
package com.brilatix.core.modules.webview.contract

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface BaseWebViewContract {
    interface View : BaseView {
        fun getWebView(): WebView

        fun loadWebPage(url: String, script: String?, needDefaultScript: Boolean)

        fun close()

        fun showFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileType: String?)

        fun showMultipleFilesChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileType: String?)
    }

    interface Presenter : BasePresenter {
        fun loadWebPage(url: String, script: String?, needDefaultScript: Boolean)
    }
}
