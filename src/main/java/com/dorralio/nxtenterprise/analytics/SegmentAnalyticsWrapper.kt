/*
 * Forwards the analytics interface to SegmentAnalytics, which decides whether anything is actually
 * sent.
 */
package com.dorralio.nxtenterprise.analytics

import android.content.Context

class SegmentAnalyticsWrapper(val context: Context, private val segment: SegmentAnalytics) : AnalyticsWrapper {
    override fun identify(userId: String) {
        segment.identify(userId)
    }

    override fun reportScreen(screenName: String?, extras: Map<String, Any?>) {
        segment.reportScreen(screenName, extras)
    }

    override fun reportEvent(
        action: String,
        label: String,
        category: String,
        extras: Map<String, Any?>
    ) {
        // Only the action and extras reach Segment. Label and category are not sent.
        segment.sendEvent(action, extras)
    }
}
