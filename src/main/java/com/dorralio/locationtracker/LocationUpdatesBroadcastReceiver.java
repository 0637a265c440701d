/*
 * Receives broadcasts carrying a Play services LocationResult and sends the locations to the
 * server once a connectivity check reports true. Outside an emergency, one location chosen by an
 * accuracy filter goes through ZensaRixLocation.update. During emergency tracking, the whole batch
 * goes to LocationWebService.updateEventLocation. Each location sent successfully is written to
 * the LocationLogger. Failures are printed, and passive failures are also sent as an analytics
 * event. Null intents, other actions and empty results are ignored.
 */
package com.dorralio.locationtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.location.ZensaRixLocation;
import com.dorralio.livesafesdk.location.LocationWebService;
import com.dorralio.livesafesdk.rest.ConnectionObservable;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Convert;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Receiver for handling location updates that could originate from sdk or app
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

  public static final String ACTION_PROCESS_UPDATES =
          "com.google.android.gms.location.sample.backgroundlocationupdates.action.PROCESS_UPDATES";

  private static final String TAG = "LUBroadcastReceiver";

  // Accuracy threshold used when picking a location from the received results
  public static final Long MAX_DISTANCE_FILTER = 250L;

  @Override
  public void onReceive(final Context context, Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_PROCESS_UPDATES.equals(action)) {
        LocationResult result = LocationResult.extractResult(intent);
        // extractResult returns null when the intent holds no result, so both checks are needed
        // before picking a location.
        if (result != null && result.getLocations().size() > 0) {
          // MAX_DISTANCE_FILTER is passed as the accuracy limit for choosing a single location
          // from the batch.
          final Location location =
              LocationHelper
                  .Companion
                  .filterLocationsByAccuracy(
                      MAX_DISTANCE_FILTER,
                      result.getLocations());

          // Marks the chosen location as having come from this receiver.
          location.setProvider("LocationUpdatesBroadcastReceiver");

          final LocationResult tempResult = result;

          // handling updates based on state of tracking
          if (!ZensaRixSDK.getInstance().isEmergencyTracking()) {
            // The filter passes only true values, so the upload runs only when the check reports a
            // connection and is skipped when it reports false.
            ConnectionObservable
                .check(context)
                .filter(
                    new Func1<Boolean, Boolean>() {
                      @Override
                      public Boolean call(Boolean integer) {
                        return integer;
                      }
                    })
                .subscribe(
                    new Action1<Boolean>() {
                      @Override
                      public void call(Boolean connected) {
                        // Only the single filtered location is sent in this mode.
                        handlePassiveState(context, location);
                        debugLocation(context, tempResult);
                      }
                    });
          } else {
            // in an emergency all received locations are sent once connected
            ConnectionObservable
                .check(context)
                .filter(new Func1<Boolean, Boolean>() {
                  @Override
                  public Boolean call(Boolean integer) {
                    return integer;
                  }
                })
                .subscribe(new Action1<Boolean>() {
                  @Override
                  public void call(Boolean connected) {
                    // Every location in the batch is sent here, not just the filtered one.
                    handleActiveState(context, tempResult.getLocations());
                    debugLocation(context, tempResult);
                  }
                });
          }

        }
      }
    }
  }

  /**
   * Logs the locations locally only after the server call succeeds; on error nothing is logged.
   */
  private void handleActiveState(final Context context, final List<Location> locations) {
    new LocationWebService(context)
        .updateEventLocation(locations)
        .subscribe(
          new Action1<Void>() {
            public void call(Void o) {
              logLocations(context, locations);
            }
          },
          new Action1<Throwable>() {
            public void call(Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        );
  }

  private void handlePassiveState(final Context context, final Location location) {
    ZensaRixLocation.update(Convert.toLatLng(location), new Result<Void>() {
      @Override
      public void call(Void aVoid) {
        logLocation(context, location);
      }
    }, new Result<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        throwable.printStackTrace();

        // Passive failures are also reported as a non-fatal analytics event carrying the exception
        // message.
        AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "non-fatal", "locationUpdateFailure", throwable.getMessage());
      }
    });
  }

  private void debugLocation(final Context context, final LocationResult result) {
  }

  private void logLocations(final Context context, final List<Location> locations) {
    for (Location location : locations) logLocation(context, location);
  }

  /**
   * Records one location through the LocationLogger singleton for this context.
   */
  private void logLocation(final Context context, final Location location) {
    com.dorralio.locationlogger.data.LocationLogger.getInstance(context).log(location);
  }
}
