// Stand-in for the Embrace monitoring SDK (io.embrace.android.embracesdk), which no registry serves.
// Log calls go to Android's log instead of Embrace's servers.
package io.embrace.android.embracesdk;

import android.util.Log;

import java.util.Map;

/**
 * Writes each call as one line to Android's log under the tag Embrace and keeps no state, so user
 * and session details never reach later logs.
 */
public final class Embrace {
    private static final String TAG = "Embrace";
    private static final Embrace INSTANCE = new Embrace();

    private Embrace() {
    }

    public static Embrace getInstance() {
        return INSTANCE;
    }

    public void logInfo(String message, Map<String, ?> properties) {
        Log.i(TAG, message + (properties == null ? "" : " " + properties));
    }

    public void logWarning(String message, Map<String, ?> properties, boolean allowScreenshot, String stacktrace) {
        Log.w(TAG, message + (properties == null ? "" : " " + properties) + (stacktrace == null ? "" : "\n" + stacktrace));
    }

    public void setUserIdentifier(String userId) {
        Log.i(TAG, "user id " + userId);
    }

    public void setUserEmail(String email) {
        Log.i(TAG, "user email " + email);
    }

    public void setUsername(String name) {
        Log.i(TAG, "user name " + name);
    }

    public boolean addSessionProperty(String value, String key, boolean permanent) {
        Log.i(TAG, "session " + key + " = " + value);
        return true;
    }

    public void endAppStartup() {
        Log.i(TAG, "app startup ended");
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public void logError(Throwable error) {
        Log.e(TAG, "error", error);
    }
}
