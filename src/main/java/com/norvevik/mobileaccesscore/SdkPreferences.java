/*
 * Reads and writes per-user SDK flags and the device token in a SharedPreferences file named by
 * the caller. The static methods open the file on every call. The flags use a fixed prefix plus
 * the user id, defaulting to false, and setters use apply. An instance only keeps the opened file
 * in prefs.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    public SharedPreferences prefs;

    // Static getters and setters

    public static boolean isAllegionEnrolled(final Context context, final String sharedPrefs, final String userId) {
        // For user id "42" the key is "allegion-enrolled-42". A null id gives
        // "allegion-enrolled-null" by string concatenation.
        final boolean result = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE).getBoolean("allegion-enrolled-" + userId, false);
        OpenpathLogging.d("getAllegionIsEnrolledForUser " + userId + " " + result);
        return result;
    }

    public static void setAllegionEnrolled(final Context context, final String sharedPrefs, final String userId,
                                              final boolean hasEnrolled) {
        OpenpathLogging.d("setAllegionIsEnrolledForUser " + userId + " " + hasEnrolled);
        // apply changes memory at once and writes to disk in the background, returning no success
        // flag.
        context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE).edit().putBoolean("allegion-enrolled-" + userId, hasEnrolled).apply();
    }

    public static boolean hasVideoScopes(final Context context, final String sharedPrefs, final String userId) {
        // Same key scheme with a different prefix, so the two flags never collide for one user.
        final boolean result = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE).getBoolean("op-video-scopes-" + userId, false);
        OpenpathLogging.d("getHasVideoScopesForUser " + userId + " " + result);
        return result;
    }

    public static void setHasVideoScopes(final Context context, final String sharedPrefs, final String userId, final boolean hasScopes) {
        OpenpathLogging.d("setHasVideoScopesForUser " + userId + " " + hasScopes);
        context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE).edit().putBoolean("op-video-scopes-" + userId, hasScopes).apply();
    }

    // Getters and setters

    public static String getDeviceToken(final Context context, final String sharedPrefs) {
        // A missing token returns an empty string, not null.
        return context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE).getString("sdk-device-token", "");
    }

    // Constructors

    public SdkPreferences(final Context context, final String sharedPrefs) {
        prefs = context.getSharedPreferences(sharedPrefs, Context.MODE_PRIVATE);
    }
}
