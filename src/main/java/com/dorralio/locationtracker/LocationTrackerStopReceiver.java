/*
 * Handles the notification stop action by ending emergency tracking through the SDK singleton; the
 * intent's action and extras are not read.
 */
package com.dorralio.locationtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorralio.livesafesdk.base.ZensaRixSDK;

public class LocationTrackerStopReceiver extends BroadcastReceiver {

  public static final String STOP_ACTION = "com.dorralio.locationtracker.STOP";

  @Override
  public void onReceive(Context context, Intent intent) {
    ZensaRixSDK.getInstance().stopEmergencyTracking();
  }
}
