/*
 * Turns a batch of locations into a title (the count plus the current date and time) and a list of
 * coordinates. The result can be saved to the default shared preferences or shown as a
 * notification. The constructor keeps the context and list and, on Android O and later, registers
 * a channel and caches the NotificationManager that later methods reuse. A separate ongoing
 * emergency notification carries a stop action that broadcasts to LocationTrackerStopReceiver.
 * showNotification reads the stored RequestingType to label its results.
 */
package com.dorralio.locationtracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Class to process location results.
 */
public class LocationResultHelper {

  /**
   * Preference key for the text written by saveResults and read back by getSavedLocationResult.
   */
  public static final String KEY_LOCATION_UPDATES_RESULT = "location-update-result";

  /**
   * The two ids differ, so the emergency and results notifications can be shown together; posting
   * again with the same id replaces the earlier notification.
   */
  public static final int EMERGENCY_NOTIFICATION_ID = 600;
  public static final int PASSIVE_NOTIFICATION_ID = 60;
  private Context mContext;
  private NotificationManager mNotificationManager;
  private List<Location> mLocations;
  private static final String PRIMARY_CHANNEL = "default";

  /**
   * Constructor.
   */
  public LocationResultHelper(Context context, List<Location> locations) {
    mContext = context;
    mLocations = locations;

    // Create Notification Channel
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel =
              new NotificationChannel(PRIMARY_CHANNEL, mContext.getString(R.string.default_channel), NotificationManager.IMPORTANCE_DEFAULT);
      notificationChannel.setLightColor(Color.BLUE);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

      getNotificationManager().createNotificationChannel(notificationChannel);
    }

  }

  /**
   * Returns the title for reporting about a list of {@link Location} objects.
   */
  private String getLocationResultTitle() {
    // getQuantityString picks the plural form for the count and formats the count into it. With
    // three locations, the title is that form followed by ": " and the current date and time in
    // the default locale.
    String numLocationsReported = mContext.getResources().getQuantityString(
            R.plurals.num_locations_reported, mLocations.size(), mLocations.size());
    return numLocationsReported + ": " + DateFormat.getDateTimeInstance().format(new Date());
  }

  /**
   * Returns the text for reporting about a list of {@link Location} objects.
   */
  private String getLocationResultText() {
    // An empty list yields the unknown-location string instead of an empty body.
    if (mLocations.isEmpty()) {
      return mContext.getString(R.string.unknown_location);
    }
    StringBuilder sb = new StringBuilder();

    // Each location becomes one line, so fixes at (1.5, 2.5) and (3.0, 4.0) give "(1.5,
    // 2.5)\n(3.0, 4.0)\n", with the trailing newline kept.
    for (Location location : mLocations) {
      sb.append("(");
      sb.append(location.getLatitude());
      sb.append(", ");
      sb.append(location.getLongitude());
      sb.append(")");
      sb.append("\n");
    }
    return sb.toString();
  }

  /**
   * Fetches the system service on first use and reuses it afterwards.
   */
  private NotificationManager getNotificationManager() {
    if(mNotificationManager == null){
      mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return mNotificationManager;
  }
  /**
   * Saves location result as a string to {@link android.content.SharedPreferences}.
   */
  public void saveResults() {
    // apply writes asynchronously, but the in-memory preferences update at once, so a following
    // getSavedLocationResult already returns this text.
    PreferenceManager.getDefaultSharedPreferences(mContext)
            .edit()
            .putString(KEY_LOCATION_UPDATES_RESULT, getLocationResultTitle() + "\n" +
                    getLocationResultText())
            .apply();
  }

  /**
   * Fetches location results from {@link android.content.SharedPreferences}.
   */
  public static String getSavedLocationResult(Context context) {
    // Returns an empty string when saveResults has never run.
    return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(KEY_LOCATION_UPDATES_RESULT, "");
  }

  private static NotificationCompat.Action getStopAction(Context context) {
    Intent intent = new Intent(context, LocationTrackerStopReceiver.class);
    intent.setAction(LocationTrackerStopReceiver.STOP_ACTION);

    // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, and
    // FLAG_IMMUTABLE stops the holder from changing the intent.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Action action =
            new NotificationCompat.Action.Builder(R.drawable.android_emergency_notification_icon,
                    "stop",
                    pendingIntent)
                    .build();
    return action;
  }

  /**
   * Displays the ongoing emergency tracking notification with a stop action.
   */
  public void showEmergencyNotification() {

    NotificationManager notificationManager = getNotificationManager();
    // An ongoing notification cannot be swiped away, so the stop action added below is how the
    // user ends it from the notification.
    NotificationCompat.Builder builder =
            new NotificationCompat.Builder(mContext, "")
                    .setContentTitle(mContext.getString(com.dorralio.livesafesdk.R.string.location_tracking_notification_title))
                    .setContentText(mContext.getString(com.dorralio.livesafesdk.R.string.location_tracking_notification_message))
                    .setSmallIcon(R.drawable.anim_emergency_notification)
                    .setOngoing(true);

    // On O and later, the channel id set below replaces the builder's initial one. Creating a
    // channel whose id already exists keeps the importance, lights and vibration it was first
    // registered with.
    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      // Create the channel.
      String id = "com.dorralio.sdk";
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel mChannel = new NotificationChannel(id, "Location", importance);
      mChannel.enableLights(true);
      mChannel.setLightColor(Color.RED);

      mChannel.enableVibration(true);
      mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

      notificationManager.createNotificationChannel(mChannel);

      builder.setChannelId(id);
    }
    builder.addAction(getStopAction(mContext));   //To stop normal tracking

    notificationManager.notify(EMERGENCY_NOTIFICATION_ID, builder.build());
  }

  /**
   * Displays a notification with the location results.
   */
  public void showNotification() {
    RequestingType type = LocationRequestHelper.getRequestingType(mContext);

    // Only PASSIVE gets the passive label; ACTIVE and DEAD both show as active.
    String prefix = (type == RequestingType.PASSIVE)? "Passive: ": "Active: ";

    Notification.Builder notificationBuilder = new Notification.Builder(mContext)
            .setContentTitle(prefix + getLocationResultTitle())
            .setContentText(getLocationResultText())
            .setSmallIcon(R.drawable.android_emergency_notification_icon)
            .setAutoCancel(true);

    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      // Create the channel.
      String id = "com.dorralio.sdk";
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel mChannel = new NotificationChannel(id, "Location", importance);
      mChannel.enableLights(true);
      mChannel.setLightColor(Color.RED);

      mChannel.enableVibration(true);
      mChannel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });

      // mNotificationManager is non-null here because the constructor already called
      // getNotificationManager under the same API-level check.
      mNotificationManager.createNotificationChannel(mChannel);

      notificationBuilder.setChannelId(id);
    }

    // Each call replaces the previous results notification, and setAutoCancel removes it when the
    // user taps it.
    getNotificationManager().notify(PASSIVE_NOTIFICATION_ID, notificationBuilder.build());
  }

}
