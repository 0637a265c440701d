/*
 * Receives JSON messages posted by a micro-frontend page and turns each message's type into one
 * call on the callback.
 */
package com.brilatix.modules.webview.combined.webinterface

import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

interface MicroFrontendWebViewInterfaceCallback {
    fun finish()

    fun hideBottomNavigationBar()

    fun onNavigationStateChanged()
}

/**
 * The micro-frontend's messages, posted as `ReactNativeWebView.postMessage('{"type": ...}')`.
 */
class MicroFrontendWebViewInterface(private val callback: MicroFrontendWebViewInterfaceCallback) {

    /**
     * As a JavaScript interface method it runs on the WebView's bridge thread, not the main
     * thread, and so do the callback calls.
     */
    @JavascriptInterface
    fun postMessage(message: String?) {
        // A null message becomes an empty string, which JSONObject rejects, so it is logged and
        // dropped like any other non-JSON text; a missing type gives an empty string and ends in
        // the unknown branch.
        val type = try {
            JSONObject(message.orEmpty()).optString("type")
        } catch (e: JSONException) {
            Timber.w(e, "Not a micro-frontend message: %s", message)
            return
        }
        when (type) {
            FINISH -> callback.finish()
            HIDE_BOTTOM_NAVIGATION_BAR -> callback.hideBottomNavigationBar()
            NAVIGATION_STATE_CHANGED -> callback.onNavigationStateChanged()
            else -> Timber.w("Unknown micro-frontend message %s", type)
        }
    }

    companion object {
        const val FINISH = "finish"
        const val HIDE_BOTTOM_NAVIGATION_BAR = "hideBottomNavigationBar"
        const val NAVIGATION_STATE_CHANGED = "navigationStateChanged"
    }
}
