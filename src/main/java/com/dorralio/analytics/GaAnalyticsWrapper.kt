/*
 * Sends Google Analytics hits through GoogleAnalyticsService. Each screen or event call builds a
 * query map from a fresh GaTrackingModel and adds keys for the hit type. The network call happens
 * only when shouldLogAnalytics allows it, and it is subscribed on the io scheduler. The
 * companion's shared testOverride flag lets tests send hits regardless of the build.
 */
package com.dorralio.analytics

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting

import com.dorralio.nxtenterprise.analytics.AnalyticsWrapper

import rx.schedulers.Schedulers

open class GaAnalyticsWrapper(
        val service: GoogleAnalyticsService) : AnalyticsWrapper {

    /**
     * Starts from the shared base parameters and marks the hit as an event, so category, action
     * and label go under ec, ea and el.
     */
    private fun makeEventMap(action: String, label: String, category: String): Map<String, String> {
        val eventMap = GaTrackingModel().toQueryMap()
        eventMap.put("t", "event")
        eventMap.put("ec", category)
        eventMap.put("ea", action)
        eventMap.put("el", label)
        return eventMap
    }

    /**
     * Builds on the same base map as events, but sets the hit type to screenview and puts the
     * screen name under cd.
     */
    private fun makeScreenMap(screenName: String): Map<String, String> {
        val eventMap = GaTrackingModel().toQueryMap()
        eventMap.put("t", "screenview")
        eventMap.put("cd", screenName)
        return eventMap
    }

    companion object {
        /**
         * Used to override logic. If set to `true`, we will send callbacks on every variant
         */
        @VisibleForTesting
        var testOverride: Boolean = false

        /**
         * Gets the appropriate GA ID we should be using
         */
        fun googleAnalyticsTrackingId() : String {
            return "UA-00000000-1"
        }
    }

    /**
     * Allows us to determine whether or not analytics should be logged
     */
    private fun shouldLogAnalytics(): Boolean {
        // testOverride is checked first, so tests can send hits even when PackageHelper reports a
        // non-production build.
        return if (testOverride) true else PackageHelper.isProductionApp()
    }


    /**
     * Builds the parameters common to every hit. gaTrackingId, versionNumber and bundleId use !!,
     * so a model missing any of them throws NullPointerException before anything is sent.
     */
    private fun GaTrackingModel.toQueryMap(): HashMap<String, String> {
        val queryMap = HashMap<String, String>()

        queryMap.put("v", "1")
        queryMap.put("tid", gaTrackingId!!)
        queryMap.put("cid", userId.toString())
        queryMap.put("an", "ZensaRix")
        queryMap.put("cd6", versionNumber!!)

        // Dimensions cd1 to cd4 are added only when their source is non-null, so an absent leaf or
        // cartel leaves its key out of the map instead of sending an empty value.
        leafId?.toLong()?.let { queryMap.put("cd1", it.toString()) }

        leafName?.let { queryMap.put("cd2", it) }

        cartelId?.toInt()?.let { queryMap.put("cd3", it.toString()) }

        cartelName?.let { queryMap.put("cd4", it) }
        queryMap.put("cd5", bundleId!!)


        return queryMap
    }

    @SuppressLint("DefaultLocale")
    fun Map<String, String>.toUrl(): String {
        val url = StringBuilder()
        url.append("?")

        this.forEach {
            url.append("${it.key}=${it.value}&")
        }

        return url.toString()
    }

    override fun reportEvent(action: String, extras: Map<String, Any?>) {
        super.reportEvent(action, extras)
    }

    override fun reportScreen(screenName: String?, extras: Map<String, Any?>) {
        // A null screen name sends nothing and builds no map.
        if (screenName != null) {

            val screenMap = makeScreenMap(screenName)
            if (shouldLogAnalytics()) {
                // Passing an error handler routes a failed send to it instead of raising an
                // unhandled Rx error.
                service.sendAnalytics(screenMap).subscribeOn(Schedulers.io()).subscribe(
                        {
                            val str = "Sent Event for screen: $screenName with map $screenMap"
                        }, {})
            }
        }
    }

    /**
     * Reports an event using Google Analytics
     */
    override fun reportEvent(action: String, label: String, category: String, extras: Map<String, Any?>) {
        val eventMap = makeEventMap(action, label, category)

        if (shouldLogAnalytics()) {
            // The map is built even when logging is off, and the safe calls skip subscribing if
            // sendAnalytics returns null.
            service.sendAnalytics(eventMap)?.subscribeOn(Schedulers.io())?.subscribe(
                    {
                        val str = "Sent Event with action: $action, label $label and category $category and map $eventMap"
                    }, {})
        }
    }

    override fun identify(userId: String) {
        //no-op
    }
}
