// Stand-in for the Dallanex reader SDK's stored state (com.dallanex.kastlesdk, a device SDK that no registry
// serves): what the SDK keeps of its user, enterprise and subscriptions, read from the "KSAppPreference"
// SharedPreferences under the getters' names. The SDK's start (DallanexController.getInstance) hands it the
// application context. Only the getters that KSLoggingUtil calls.
package com.dallanex.kastlesdk.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class KSAppPreference {
    public static final String NAME = "KSAppPreference";

    private static Context context;

    private KSAppPreference() {
    }

    public static void init(Context context) {
        KSAppPreference.context = context.getApplicationContext();
    }

    /** The application context the SDK was started with. */
    public static Context getContext() {
        if (context == null) throw new IllegalStateException("Dallanex SDK not started");
        return context;
    }

    static SharedPreferences prefs(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(NAME);
    }

    public static String getSecurityToken() { return prefs().getString("securityToken", null); }

    public static String getEmailId() { return prefs().getString("emailId", null); }

    public static String getCardId() { return prefs().getString("cardId", null); }

    public static boolean isEnterpriseTypeResidential() { return prefs().getBoolean("isEnterpriseTypeResidential", false); }

    public static boolean isHandfreeSupportedForResidential() { return prefs().getBoolean("isHandfreeSupportedForResidential", false); }

    /** The installations where hands-free is on, in order. */
    public static List<String> getHandsFreeEnableInstIdList() {
        Set<String> ids = prefs().getStringSet("handsFreeEnableInstIdList", Collections.emptySet());
        List<String> list = new ArrayList<>(ids);
        Collections.sort(list);
        return list;
    }

    public static boolean isAllegion2LocksSupported() { return prefs().getBoolean("isAllegion2LocksSupported", false); }

    public static boolean isAllegionEnrollmentFlag() { return prefs().getBoolean("isAllegionEnrollmentFlag", false); }

    public static String getFCMToken() { return prefs().getString("fcmToken", null); }

    public static String getDefaultBuildingID() { return prefs().getString("defaultBuildingID", null); }

    public static boolean isPKOCKeySyncingPending() { return prefs().getBoolean("isPKOCKeySyncingPending", false); }

    /** When the readers were last fetched from the cloud (ms), 0 when never. */
    public static long getReadersRefreshTime() { return prefs().getLong("readersRefreshTime", 0L); }

    public static boolean isTouchlessSubscriptionEnabled() { return prefs().getBoolean("isTouchlessSubscriptionEnabled", false); }

    public static boolean isGlimpseEnabled() { return prefs().getBoolean("isGlimpseEnabled", false); }

    public static boolean isRemoteUnlockWithGeofenceEnabled() { return prefs().getBoolean("isRemoteUnlockWithGeofenceEnabled", false); }

    public static boolean isRemoteUnlockWithoutGeofenceEnabled() { return prefs().getBoolean("isRemoteUnlockWithoutGeofenceEnabled", false); }

    public static String getGeofenceBasedRemoteUnlockOnReaderGroup() { return prefs().getString("geofenceBasedRemoteUnlockOnReaderGroup", null); }

    public static String getNonGeofenceBasedRemoteUnlockOnReaderGroup() { return prefs().getString("nonGeofenceBasedRemoteUnlockOnReaderGroup", null); }

    public static String getAttestHealthStatusCurrentStatus() { return prefs().getString("attestHealthStatusCurrentStatus", null); }

    /** 4 foreground, 2 low power, 1 hands free; 0 when the enterprise set none. */
    public static int getEnterpriseModeOfOperation() { return prefs().getInt("enterpriseModeOfOperation", 0); }

    /** The user's own choice, same values; 0 when the user chose none. */
    public static int getUserModeOfOperation() { return prefs().getInt("userModeOfOperation", 0); }

    /** Set when the cloud lists a reader that needs a newer app. */
    public static boolean isAppUpdateRequired() { return prefs().getBoolean("isAppUpdateRequired", false); }
}
