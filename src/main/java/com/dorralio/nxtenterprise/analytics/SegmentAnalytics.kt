/*
 * Sends identify, screen and track calls to Segment only once a remote config flag has turned
 * reporting on. The flag and the init marker live in the companion object, so all instances share
 * them. Constructing an instance starts the remote config fetch. Until that fetch completes with
 * the flag set, every reporting call is silently dropped.
 */
package com.dorralio.nxtenterprise.analytics

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits

import com.dorralio.nxtenterprise.R

import timber.log.Timber

class SegmentAnalytics(val context: Context) {
    init {
        start(context)
    }

    companion object {
        /**
         * Stays false until a fetch completes with "enable_analytics" true. Once true, later start
         * calls skip the fetch entirely.
         */
        var enabled = false
            private set

        var initialized = false
            private set

        fun start(context: Context) {
            // While disabled, each call starts a new fetch, so a flag turned on remotely can still
            // take effect later.
            if (!enabled) {
                FirebaseRemoteConfig.getInstance().fetchAndActivate()
                    .addOnCompleteListener {
                        enabled = FirebaseRemoteConfig.getInstance().getBoolean("enable_analytics")

                        if (enabled && !initialized) {
                            try {
                                val analytics =
                                    Analytics.Builder(context, context.getString(R.string.segment_write_key))
                                        .build()
                                // Segment throws IllegalStateException when a singleton is already
                                // set. The catch logs this and still sets initialized, so the
                                // builder never runs twice.
                                Analytics.setSingletonInstance(analytics)
                            } catch (ex: IllegalStateException) {
                                Timber.e(ex, "Segment analytics is already set")
                            }
                            initialized = true
                        }
                    }
            }
        }
    }

    fun identify(userId: String) {
        if (enabled) {
            Timber.d("Identify for user $userId")
            // Sends no traits, only the user id.
            Analytics.with(context).identify(userId, Traits(), null)
        }
    }

    fun reportScreen(screenName: String?, properties: Map<String, Any?>) {
        // A null screen name is dropped even when reporting is enabled, since Segment's screen
        // call here needs a name.
        if (enabled && screenName != null) {
            Timber.d("Logging screen for analytics: $screenName; properties: $properties")
            // Each map entry is copied as-is into Segment properties, and null values are kept.
            Analytics.with(context).screen(screenName, Properties().apply {
                properties.entries.forEach {
                    put(it.key, it.value)
                }
            })
        }
    }

    fun sendEvent(event: String, properties: Map<String, Any?>) {
        if (enabled) {
            Timber.d("Logging event for analytics: $event; properties: $properties")
            Analytics.with(context).track(event, Properties().apply {
                properties.entries.forEach {
                    put(it.key, it.value)
                }
            })
        }
    }
}
