/*
 * Exposes each mini-app SDK call to the page's JavaScript as an annotated method that only invokes
 * the matching constructor lambda, so all behaviour lives with whoever builds this object. Every
 * method returns Unit, so the page gets no value back directly from these calls.
 */
package com.brilatix.modules.webview.combined.webinterface

import android.webkit.JavascriptInterface

/**
 * The mini-app JS SDK's calls into the host (the page's `Android` object); each is handed to its callback.
 */
class MiniappSdkWebViewAppInterface(
    private val onInit: (String) -> Unit,
    private val onGetJwt: () -> Unit,
    private val onGetUser: () -> Unit,
    private val onGetCurrentBuilding: () -> Unit,
    private val onGetBuildings: () -> Unit,
    private val onGetStorage: (String?) -> Unit,
    private val onSetStorage: (String?, String?) -> Unit,
    private val onGetPaymentMethods: () -> Unit,
    private val onTokenizePaymentCard: (Long, Long) -> Unit,
    private val onGoBack: () -> Unit,
    private val onExit: () -> Unit,
    private val onCommunicationPreferencesClick: () -> Unit,
    private val onUpdateAppMetadata: (String?, String?, String?) -> Unit,
    private val onShowHeader: () -> Unit,
    private val onHideHeader: () -> Unit,
) {
    /**
     * Like every method here, called on the WebView's JavaScript bridge thread, so each lambda
     * runs off the main thread.
     */
    @JavascriptInterface
    fun init(appVersion: String) = onInit(appVersion)

    @JavascriptInterface
    fun getJWT() = onGetJwt()

    @JavascriptInterface
    fun getUser() = onGetUser()

    @JavascriptInterface
    fun getCurrentBuilding() = onGetCurrentBuilding()

    @JavascriptInterface
    fun getBuildings() = onGetBuildings()

    /**
     * The key is passed through as given, null included.
     */
    @JavascriptInterface
    fun getStorage(key: String?) = onGetStorage(key)

    @JavascriptInterface
    fun setStorage(key: String?, value: String?) = onSetStorage(key, value)

    @JavascriptInterface
    fun getPaymentMethods() = onGetPaymentMethods()

    /**
     * The page's numbers reach Kotlin converted to Long before being forwarded.
     */
    @JavascriptInterface
    fun tokenizePaymentCard(paymentId: Long, buildingId: Long) = onTokenizePaymentCard(paymentId, buildingId)

    @JavascriptInterface
    fun goBack() = onGoBack()

    @JavascriptInterface
    fun exit() = onExit()

    @JavascriptInterface
    fun openCommunicationPreferences() = onCommunicationPreferencesClick()

    /**
     * Any of the three fields may be null and all are forwarded unchanged.
     */
    @JavascriptInterface
    fun updateAppMetadata(title: String?, headerUrl: String?, icon: String?) = onUpdateAppMetadata(title, headerUrl, icon)

    @JavascriptInterface
    fun showHeader() = onShowHeader()

    @JavascriptInterface
    fun hideHeader() = onHideHeader()
}
