/*
 * Base for screens that host a WebView, whose load arguments and file access come from fragment
 * arguments. onViewCreated reads and checks the URL argument and hands it with the script options
 * to the presenter. loadWebPage sets up the WebView settings, attaches the presenter's clients and
 * starts loading. File picking works only if ARGUMENT_ALLOW_FILE_ACCESS was true when the fragment
 * was created. In that case onCreate registers the launchers, and a chooser request keeps the
 * WebView callback until the picked content is handed back to it.
 */
package com.brilatix.core.modules.webview.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.modules.webview.contract.BaseWebViewContract
import com.brilatix.core.modules.webview.presenter.BaseWebViewPresenter
import com.brilatix.core.utils.extensions.getOrFallback
import timber.log.Timber

abstract class BaseWebViewFragment<PresenterType : BaseWebViewPresenter, ViewType : BaseWebViewContract.View, ViewBindingType : ViewBinding> :
    BaseToolbarFragment<PresenterType, ViewType, ViewBindingType>(),
    BaseWebViewContract.View {

    abstract override fun getViewForBind(): ViewType
    abstract override fun getWebView(): WebView

    /**
     * Holds the WebView's pending callback between launching a picker and receiving its result,
     * and is cleared only when the launch fails.
     */
    private var fileChooserPathCallback: ValueCallback<Array<Uri>>? = null

    private var fileChooserResultLauncher: ActivityResultLauncher<String>? = null
    private var multipleFilesChooserResultLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launchers must be registered in onCreate, before the fragment starts. Without the
        // argument they stay null, which turns both chooser methods into no-ops.
        if (isFileAccessAllowed()) {
            fileChooserResultLauncher =
                registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
                    fileChooserPathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
                }
            multipleFilesChooserResultLauncher =
                registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
                    fileChooserPathCallback?.onReceiveValue(uris.toTypedArray())
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument falls back to an empty string. The URL is trimmed, so a value of only
        // spaces becomes empty and nothing is loaded, and the same happens for a string that
        // URLUtil does not accept. The default-script flag defaults to true.
        arguments?.getOrFallback(ARGUMENT_URL_TO_LOAD, "")?.trim()
            ?.let { urlToLoad ->
                if (urlToLoad.isNotEmpty() && URLUtil.isValidUrl(urlToLoad)) {
                    presenter.loadWebPage(
                        urlToLoad,
                        arguments?.getOrFallback(ARGUMENT_SCRIPT_TO_LOAD, ""),
                        arguments?.getBoolean(ARGUMENT_NEED_DEFAULT_SCRIPT, true) ?: true
                    )
                }
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadWebPage(
        url: String,
        script: String?,
        needDefaultScript: Boolean
    ) {
        with(getWebView()) {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.domStorageEnabled = true
            settings.displayZoomControls = false
            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.allowContentAccess = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowFileAccess = isFileAccessAllowed()
            settings.setSupportMultipleWindows(true)
            // A client is replaced only when the presenter returns a non-null one, otherwise the
            // WebView keeps its current client.
            presenter.getWebViewClient(url, script, needDefaultScript)?.let { webViewClient = it }
            presenter.getWebChromeClient()?.let { webChromeClient = it }
            // The subclass hook runs only when a script argument was given, and it runs before
            // loading starts.
            if (script != null) customScriptAction()
            loadUrl(url)
        }
    }

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(texts: Map<String, String>) {
        // no operation
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun close() {
        requireActivity().finish()
    }

    abstract fun customScriptAction()

    private fun isFileAccessAllowed(): Boolean =
        arguments?.getBoolean(ARGUMENT_ALLOW_FILE_ACCESS, false) ?: false

    private fun openFileChooser(
        fileChooserResultLauncher: ActivityResultLauncher<String>,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileType: String?
    ) {
        filePathCallback?.let {
            try {
                // The callback is stored before launching so that the result lambda registered in
                // onCreate can find it.
                fileChooserPathCallback = filePathCallback
                fileChooserResultLauncher.launch(fileType)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
                // Clearing it stops a later result from being sent to a callback whose picker
                // never opened.
                fileChooserPathCallback = null
            }
        }
    }

    override fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileType: String?
    ) {
        // File access is checked again here in addition to the launcher null check.
        fileChooserResultLauncher?.let { launcher ->
            if (isFileAccessAllowed()) {
                openFileChooser(launcher, filePathCallback, fileType)
            }
        }
    }

    override fun showMultipleFilesChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileType: String?
    ) {
        multipleFilesChooserResultLauncher?.let { launcher ->
            if (isFileAccessAllowed()) {
                openFileChooser(launcher, filePathCallback, fileType)
            }
        }
    }

    companion object {
        const val ARGUMENT_URL_TO_LOAD = "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"
        const val ARGUMENT_SCRIPT_TO_LOAD = "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD"
        const val ARGUMENT_NEED_DEFAULT_SCRIPT = "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT"
        const val ARGUMENT_ALLOW_FILE_ACCESS = "BaseWebViewFragment.ARGUMENT_ALLOW_FILE_ACCESS"
    }
}
