// Stand-in for the Dallanex reader SDK's offline preference store (device SDK, not served): whether user
// preferences changed offline are still to be sent to the cloud ("KSUserPreference" SharedPreferences).
package com.dallanex.kastlesdk.storage.preference;

public final class KSOfflineUserPreferenceManager {
    private KSOfflineUserPreferenceManager() {
    }

    public static boolean isPreferenceDirtyState() {
        return KSAppPreference.prefs(KSUserPreferenceUtil.NAME).getBoolean("isPreferenceDirtyState", false);
    }
}
