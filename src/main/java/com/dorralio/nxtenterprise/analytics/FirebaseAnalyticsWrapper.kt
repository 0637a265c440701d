/*
 * Adapts the analytics interface to Firebase Analytics by copying each extras map into a Bundle of
 * strings and logging it. Screen reports go out as the standard screen-view event, other events
 * use the action as the event name, and user identity goes to Firebase's user id.
 */
package com.dorralio.nxtenterprise.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsWrapper(
    private val firebaseAnalytics: FirebaseAnalytics
) : AnalyticsWrapper {
    private fun toBundle(properties: Map<String, Any?>): Bundle {
        val bundle = Bundle()

        // We need to scrub out these extra characters
        for ((key, value) in properties) {
            // Keeps letters only, so "item_id2" becomes "itemid". Keys that differ only in other
            // characters collapse to one, and the later entry in iteration order wins.
            val cleanKey = key.filter {
                it.isLetter()
            }

            // Every value is stored as its string form, and a null value is stored as "[]".
            bundle.putString(cleanKey, value?.toString() ?: "[]")
        }

        return bundle
    }

    override fun identify(userId: String) {
        firebaseAnalytics.setUserId(userId)
    }

    override fun reportScreen(screenName: String?, extras: Map<String, Any?>) {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, toBundle(extras))
    }

    override fun reportEvent(
        action: String,
        label: String,
        category: String,
        extras: Map<String, Any?>
    ) {
        val bundle = toBundle(extras)
        // These are written after the extras, so an extra whose cleaned key is "category" or
        // "label" is replaced.
        bundle.putString("category", category)
        bundle.putString("label", label)

        firebaseAnalytics.logEvent(action, bundle)
    }
}
