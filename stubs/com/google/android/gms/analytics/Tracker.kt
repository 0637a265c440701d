// Stand-in for Google Analytics v4's Tracker (play-services-analytics-impl, not served): it keeps
// the hits it is sent, in order, instead of sending them to Google Analytics.
package com.google.android.gms.analytics

class Tracker {
    private var screenName: String? = null

    /** Every hit sent, with "&cd" set to the screen name current at send time. */
    val hits: MutableList<Map<String, String>> = mutableListOf()

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    fun send(params: Map<String, String>) {
        val hit = params.toMutableMap()
        screenName?.let { hit["&cd"] = it }
        hits.add(hit)
    }
}
