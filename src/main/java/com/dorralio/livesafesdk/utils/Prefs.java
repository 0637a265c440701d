/*
 * Wraps the SDK's private SharedPreferences file with typed reads and writes. Every instance from
 * with() opens the same named file, so values written through one are seen by the others. Writes
 * use apply(), so they reach memory at once and disk later, and a failed disk write is not
 * reported. The theme is kept as three separate keys that are written together and read back with
 * defaults.
 */
package com.dorralio.livesafesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorralio.livesafesdk.common.Theme;

/**
 * The SDK's own SharedPreferences file (user, vendor key, tracked events, theme, toggles).
 */
public final class Prefs {
    private static final String FILE_NAME = "com.dorralio.livesafesdk.prefs";
    private static final String THEME_PRIMARY = "theme.primaryColor";
    private static final String THEME_SECONDARY = "theme.secondaryColor";
    private static final String THEME_TITLE = "theme.title";

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /**
     * A missing key reads as "".
     */
    public String read(String key) {
        // Callers that must tell a missing key from an empty value use readWithoutDefault instead.
        return read(key, "");
    }

    public String read(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long read(String key, long defaultValue) {
        // A key stored under another type makes the SharedPreferences getters throw
        // ClassCastException, not return the default.
        return preferences.getLong(key, defaultValue);
    }

    public int read(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * null when the key was never written.
     */
    public String readWithoutDefault(String key) {
        return preferences.getString(key, null);
    }

    public void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void write(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public Theme readTheme() {
        // A missing color falls back to the Theme default, and a missing title reads as null.
        return new Theme(preferences.getInt(THEME_PRIMARY, Theme.DEFAULT_PRIMARY_COLOR),
                preferences.getInt(THEME_SECONDARY, Theme.DEFAULT_SECONDARY_COLOR),
                preferences.getString(THEME_TITLE, null));
    }

    public void writeTheme(Theme theme) {
        // All three keys go in one edit and one apply, so they are committed together.
        preferences.edit()
                .putInt(THEME_PRIMARY, theme.getPrimaryColor())
                .putInt(THEME_SECONDARY, theme.getSecondaryColor())
                .putString(THEME_TITLE, theme.getTitle())
                .apply();
    }
}
