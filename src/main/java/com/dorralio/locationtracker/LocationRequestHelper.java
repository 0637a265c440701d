/*
 * Persists the current RequestingType as an int in the default shared preferences, so other code
 * can read it across calls and app restarts. When nothing is stored, reading falls back to DEAD's
 * value.
 */
package com.dorralio.locationtracker;

import android.content.Context;
import android.preference.PreferenceManager;

public class LocationRequestHelper {

  /**
   * Preference key under which the current {@link RequestingType} is stored.
   */
  public static final String KEY_LOCATION_UPDATES_REQUESTED = "location-updates-requested";

  public static RequestingType getRequestingType(Context context) {
    return RequestingType.from(PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(KEY_LOCATION_UPDATES_REQUESTED, RequestingType.DEAD.getValue()));
  }

  /**
   * apply writes to disk asynchronously, but the in-memory preferences change at once, so a
   * following getRequestingType already sees the new type.
   */
  public static void setRequestingType(Context context, RequestingType type) {
    PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putInt(KEY_LOCATION_UPDATES_REQUESTED, type.getValue())
            .apply();
  }
}
