// Stand-in for the Dallanex reader SDK's user preferences (device SDK, not served): sound, vibration, unlock
// distance, access mode and office hours, read from the "KSUserPreference" SharedPreferences. Only what
// KSLoggingUtil calls.
package com.dallanex.kastlesdk.storage.preference;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public final class KSUserPreferenceUtil {
    public static final String NAME = "KSUserPreference";

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private KSUserPreferenceUtil() {
    }

    private static SharedPreferences prefs() {
        return KSAppPreference.prefs(NAME);
    }

    public static boolean getSoundEnabled() { return prefs().getBoolean("soundEnabled", false); }

    public static boolean getVibrateEnabled() { return prefs().getBoolean("vibrateEnabled", false); }

    public static int getUnlockDoorDistance() { return prefs().getInt("unlockDoorDistance", 0); }

    /** The mode the SDK runs in: the user's choice, else the enterprise's. */
    private static int accessMode() {
        int user = KSAppPreference.getUserModeOfOperation();
        return user != 0 ? user : KSAppPreference.getEnterpriseModeOfOperation();
    }

    public static boolean isForegroundAccessMode() { return accessMode() == 4; }

    public static boolean isLowPowerAccessMode() { return accessMode() == 2; }

    public static boolean isHandsFreeAccessMode() { return accessMode() == 1; }

    /** The working days as a bit set, bit 0 Sunday to bit 6 Saturday. */
    public static int getWorkingDays() { return prefs().getInt("workingDays", 0); }

    public static List<String> getWorkingDaysList(int workingDays) {
        List<String> days = new ArrayList<>();
        for (int day = 0; day < DAYS.length; day++) {
            if ((workingDays & (1 << day)) != 0) days.add(DAYS[day]);
        }
        return days;
    }

    /** The office start time, "H:mm". */
    public static String getInTimeValues() { return prefs().getString("inTime", null); }

    /** The office end time, "H:mm". */
    public static String getOutTimeValues() { return prefs().getString("outTime", null); }

    public static int getOfficeStartHours(String time) { return part(time, 0); }

    public static int getOfficeStartMinutes(String time) { return part(time, 1); }

    public static int getOfficeEndHours(String time) { return part(time, 0); }

    public static int getOfficeEndMinutes(String time) { return part(time, 1); }

    private static int part(String time, int index) {
        if (time == null) return 0;
        String[] parts = time.split(":");
        return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
    }
}
