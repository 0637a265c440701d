/*
 * Contract for one analytics backend that records events, user identity and screen views, each
 * with optional extras.
 */
package com.dorralio.nxtenterprise.analytics

interface AnalyticsWrapper {
    /**
     * Events without a label or category get the fixed placeholders NO_LABEL and NO_CATEGORY.
     */
    fun reportEvent(action: String, extras: Map<String, Any?> = emptyMap()) {
        reportEvent(action, "NO_LABEL", "NO_CATEGORY", extras)
    }

    fun reportEvent(
        action: String,
        label: String,
        category: String,
        extras: Map<String, Any?> = emptyMap()
    )

    fun identify(userId: String)

    fun reportScreen(screenName: String?, extras: Map<String, Any?> = emptyMap())
}
