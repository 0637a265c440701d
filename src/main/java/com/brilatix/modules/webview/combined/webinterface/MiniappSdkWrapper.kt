/*
 * Bridges calls from a web page to MiniAppWebSDK and answers them by dispatching a window
 * CustomEvent inside the WebView. Most handlers subscribe to an SDK result. On success they put
 * the value into a self-invoking JavaScript snippet through the %s slot and post that snippet to
 * the WebView for evaluation. Every reply uses the same event name, and the page tells replies
 * apart by the event field in detail. Subscription errors go to empty lambdas, so a failed call
 * sends nothing back to the page.
 */
package com.brilatix.modules.webview.combined.webinterface

import android.content.Context
import android.webkit.WebView

import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDK
import com.brilatix.core.modules.miniappsdkjscallback.MiniappSdkJSCallback

/**
 * webViewResolver is called each time a reply is sent rather than once at construction, so the
 * view it returns at that moment is the one that receives the script.
 */
class MiniappSdkWrapper(
    context: Context,
    private val miniAppWebSDK: MiniAppWebSDK,
    private val webViewResolver: () -> WebView
) :
    MiniappSdkJSCallback {

    /**
     * Answers with an initResponse event carrying the init result, passed through jsEscape because
     * it lands inside a single-quoted JavaScript string literal.
     */
    override fun handleInit(appUuid: String) {
        miniAppWebSDK.init(appUuid).subscribe(
            {
                val script = "(function() { var myCustomEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'initResponse','data': '%s'}});window.dispatchEvent(myCustomEvent); })();".format(
                    jsEscape(it)
                )
                // post queues the evaluation on the WebView's UI thread whatever thread the
                // subscription delivers on, since evaluateJavascript has to run there; the
                // resolver is called again inside the block, so the view current at run time is
                // used.
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )
    }

    /**
     * Same pattern as handleInit, replying with a getUserResponse event.
     */
    override fun handleGetUser() {
        miniAppWebSDK.user.subscribe(
            {
                val script = "(function() { var userEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getUserResponse','data': '%s'}});window.dispatchEvent(userEvent); })();".format(
                    jsEscape(it)
                )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )
    }

    override fun handleGetJwt() {
        // jwtToken is read synchronously with no subscription, so the getJWTResponse script is
        // built and posted during this call.
        val jwtCallback = "(function() { var jwtEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getJWTResponse','data': '%s'}});window.dispatchEvent(jwtEvent); })();".format(
            miniAppWebSDK.jwtToken
        )

        webViewResolver()?.post {
            webViewResolver()?.evaluateJavascript(
                jwtCallback, null
            )
        }
    }

    override fun handleGetStorage(key: String?) {
        // key is passed on as given, null included, and the stored value comes back as a
        // getStorageResponse event.
        miniAppWebSDK.getStorageObject(key).subscribe(
            {
                val value = "(function() { var customStorageEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getStorageResponse','data': '%s'}});window.dispatchEvent(customStorageEvent); })();".format(
                    jsEscape(it)
                )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        value, null
                    )
                }

            },
            {}
        )
    }

    /**
     * Fire-and-forget: both the success and error callbacks are empty, so the page gets no
     * confirmation and no failure notice.
     */
    override fun handleSetStorage(key: String?, value: String?) {
        miniAppWebSDK.setStorageObject(key, value).subscribe(
            {},
            {}
        )
    }

    override fun handleGetHostInfo() {
        miniAppWebSDK.hostInfo.subscribe(
            {
                // The host info value fills the %s slot by its string form through format.
                val script =
                    "(function() { var getHostInfoEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getHostInfoResponse','data': '%s'}});window.dispatchEvent(getHostInfoEvent); })();".format(
                        it
                    )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )
    }

    /**
     * Replies with getBuildingsResponse once the buildings result arrives.
     */
    override fun handleGetBuildings() {
        miniAppWebSDK.buildings.subscribe(
            {
                val script =
                    "(function() { var buildingsEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getBuildingsResponse','data': '%s'}});window.dispatchEvent(buildingsEvent); })();".format(
                        it
                    )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )

    }

    /**
     * The event name here is getBuildingResponse, singular, which the page must match.
     */
    override fun handleGetCurrentBuilding() {
        miniAppWebSDK.currentBuilding.subscribe(
            {
                val script =
                    "(function() { var buildingEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getBuildingResponse','data': '%s'}});window.dispatchEvent(buildingEvent); })();".format(
                        it
                    )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )
    }

    /**
     * Replies with getPaymentMethodsResponse once the SDK emits.
     */
    override fun handleGetPaymentMethods() {
        miniAppWebSDK.paymentMethods.subscribe(
            {
                val script =
                    "(function() { var paymentMethodsEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'getPaymentMethodsResponse','data': '%s'}});window.dispatchEvent(paymentMethodsEvent); })();".format(
                        it
                    )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )
    }

    /**
     * spaceId and addressId go straight to the SDK, and the tokenize result is sent as a
     * tokenizeCardResponse event.
     */
    override fun handleTokenizePaymentCard(spaceId: Long, addressId: Long) {
        miniAppWebSDK.tokenizePaymentCard(spaceId, addressId).subscribe(
            {
                val script =
                    "(function() { var tokenizeCardEvent = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'tokenizeCardResponse','data': '%s'}});window.dispatchEvent(tokenizeCardEvent); })();".format(
                        it
                    )
                webViewResolver()?.post {
                    webViewResolver()?.evaluateJavascript(
                        script, null
                    )
                }
            },
            {}
        )
    }

    override fun handleHideHeader() {
        // The data here is a JavaScript object literal, not a string, so there is nothing to
        // format or escape.
        val script =
            "(function() { var hideHeaderResponse = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'hideHeaderResponse','data': { 'visible': false }}});window.dispatchEvent(hideHeaderResponse); })();"
        webViewResolver()?.post {
            webViewResolver()?.evaluateJavascript(
                script, null
            )
        }
    }

    override fun handleShowHeader() {
        // Mirrors handleHideHeader with visible set to true.
        val script =
            "(function() { var showHeaderResponse = new CustomEvent('hqoSdkEvents', {'detail': {'event': 'showHeaderResponse','data': { 'visible': true }}});window.dispatchEvent(showHeaderResponse); })();"
        webViewResolver()?.post {
            webViewResolver()?.evaluateJavascript(
                script, null
            )
        }
    }

    /**
     * Backslashes are doubled first so the backslashes added by later replacements are not doubled
     * again. For example, it's becomes it\'s, and a\b becomes a\\b. U+2028 and U+2029 are escaped
     * because they can end a string literal in older JavaScript engines.
     */
    private fun jsEscape(value: Any?): String = value.toString()
        .replace("\\", "\\\\")
        .replace("'", "\\'")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\u2028", "\\u2028")
        .replace("\u2029", "\\u2029")

}
