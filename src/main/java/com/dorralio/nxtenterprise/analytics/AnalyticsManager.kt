/*
 * Fans each analytics call out to every subscribed AnalyticsWrapper, and is itself an
 * AnalyticsWrapper so callers can treat the whole set as one backend. The companion holds one
 * shared instance and forwards its static-style calls to it, so wrappers must be subscribed before
 * reports reach them, and clear drops them all. Events pass only when action, label and category
 * are all non-empty, and screens only when the name is non-empty; anything else is dropped
 * silently.
 */
package com.dorralio.nxtenterprise.analytics

import androidx.annotation.VisibleForTesting

import com.zensarix.reactive.TextUtils

class AnalyticsManager : AnalyticsWrapper {

    @VisibleForTesting
    val wrappers = mutableListOf<AnalyticsWrapper>()

    companion object {
        // Shared instance behind every companion method.
        val analyticsManager = AnalyticsManager()

        fun clear() {
            analyticsManager.clear()
        }

        fun identify(userId: String) {
            analyticsManager.identify(userId)
        }

        fun reportEvent(action: String) {
            // Goes through the interface default, which fills label and category with
            // placeholders, so these events still pass the non-empty check.
            reportEvent(action, emptyMap())
        }

        fun reportScreen(screen: String?) {
            reportScreen(screen, emptyMap())
        }

        fun subscribe(analyticsWrapper: AnalyticsWrapper) {
            analyticsManager.subscribe(analyticsWrapper)
        }


        fun reportEvent(action: String, extras: Map<String, Any>) {
            analyticsManager.reportEvent(action, extras)
        }

        fun reportScreen(screen: String?, extras: Map<String, Any>) {
            analyticsManager.reportScreen(screen, extras)
        }

        fun reportEvent(action: String, label: String, category: String) {
            analyticsManager.reportEvent(action, label, category)
        }

        fun reportEvent(action: String, label: String, category: String, extras: Map<String, Any>) {
            analyticsManager.reportEvent(action, label, category, extras)
        }
    }

    fun clear() {
        wrappers.clear()
    }

    override fun identify(userId: String) {
        wrappers.forEach { it.identify(userId) }
    }

    override fun reportEvent(
        action: String,
        label: String,
        category: String,
        extras: Map<String, Any?>
    ) {
        // If any of the three strings is empty, no wrapper is told about the event.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(category)) {
            wrappers.forEach { it.reportEvent(action, label, category, extras) }
        }
    }

    override fun reportScreen(screenName: String?, extras: Map<String, Any?>) {
        if (!TextUtils.isEmpty(screenName)) {
            wrappers.forEach { it.reportScreen(screenName, extras) }
        }
    }

    fun subscribe(wrapper: AnalyticsWrapper) {
        // Nothing stops duplicates: a wrapper subscribed twice gets each report twice.
        wrappers.add(wrapper)
    }
}
