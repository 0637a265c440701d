package com.dorralio.livesafesdk.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorralio.nxtenterprise.analytics.AnalyticsManager;

/**
 * Screen and event tracking of the SDK: hits go to the GA tracker when one is set, and always to
 * the AnalyticsManager wrappers.
 */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void trackScreen(Tracker tracker, String screenName) {
        if (screenName == null) {
            return;
        }
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        AnalyticsManager.Companion.reportScreen(screenName);
    }

    /** An event without a label (the safety map's taps). */
    public static void trackEvent(Tracker tracker, String category, String action) {
        trackEvent(tracker, category, action, null);
    }

    public static void trackEvent(Tracker tracker, String category, String action, String label) {
        if (tracker != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);
            if (label != null) {
                builder.setLabel(label);
            }
            tracker.send(builder.build());
        }
        AnalyticsManager.Companion.reportEvent(action, label == null ? "" : label, category);
    }

    /**
     * Label of the "tipAbandon" event: what the user had entered, e.g.
     * "media:true,descriptionLength:12,anonymous:false".
     */
    public static String getTipAbandonLabel(Context context, boolean hasMedia, int descriptionLength, boolean anonymous) {
        return "media:" + hasMedia + ",descriptionLength:" + descriptionLength + ",anonymous:" + anonymous;
    }
}
