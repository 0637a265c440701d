package com.dorralio.locationtracker;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.dorralio.locationtracker.state.ActiveState;
import com.dorralio.locationtracker.state.DeadState;
import com.dorralio.locationtracker.state.PassiveState;
import com.dorralio.locationtracker.state.TrackingState;

/**
 * Process-wide tracker that switches fused location updates between the passive and active states
 * and mirrors the current type in preferences.
 */
public class LocationTracker implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status> {

  private static final String TAG = "LocationTracker";

  private PassiveState passiveState;
  private ActiveState activeState;
  private DeadState deadState;

  private TrackingState trackingState;

  /**
   * Provides access to the Fused Location Provider API.
   */
  private FusedLocationProviderClient fusedLocationProviderClient;

  private static LocationTracker INSTANCE;
  private Context context;

  private LocationTracker(Context context) {

    this.context = context;

    this.passiveState = new PassiveState();
    this.activeState = new ActiveState();
    this.deadState = new DeadState();

    // The in-memory state always starts as passive, even when the stored type says otherwise.
    this.trackingState = this.passiveState;

    if (fusedLocationProviderClient == null) {
      fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
    }

  }

  private boolean checkPermissions() {
    return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * The context of the first call is kept for the process lifetime; later contexts are ignored.
   */
  public static LocationTracker getInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = new LocationTracker(context);
    }
    return INSTANCE;
  }

  private void requestLocationUpdates() {
    try {
      /*
       * Before requesting updates for the current state, stop the
       * updates registered with the pending intent of the other
       * (passive or active) state.
       */
      TrackingState alreadyTracking = trackingState.equals(passiveState) ? activeState : passiveState;

      // remove lingering trackers from either of the inactive states
      if (alreadyTracking.getPendingIntent() != null) {
        fusedLocationProviderClient.removeLocationUpdates(alreadyTracking.getPendingIntent());
      }


      Log.i(TAG, "Starting location updates");

      /*
       * Request updates using the current state's LocationRequest
       * and Pending Intent.
       */
      fusedLocationProviderClient.requestLocationUpdates(this.trackingState.getLocationRequest(), this.trackingState.getPendingIntent());

    } catch (SecurityException securityException) {
      // Marking the type DEAD makes the next start call retry instead of skipping.
      LocationRequestHelper.setRequestingType(context, RequestingType.DEAD);
      securityException.printStackTrace();
    }
  }

  private void startTracking() {
    // The type is stored before the request, so a SecurityException overwrites it with DEAD.
    LocationRequestHelper.setRequestingType(context, this.trackingState.getRequestType());
    requestLocationUpdates();
  }

  public void killTracking() {
    // The updates to remove are those of the state being left; the dead state has no intent.
    PendingIntent trackedIntent = this.trackingState.getPendingIntent();
    this.trackingState = this.deadState;
    // After this, either start method passes its skip check and requests updates again.
    LocationRequestHelper.setRequestingType(context, RequestingType.DEAD);
    if (trackedIntent != null) {
      fusedLocationProviderClient.removeLocationUpdates(trackedIntent);
    }
  }

  /**
   * Runs when a GoogleApiClient object successfully connects.
   */
  @Override
  public void onConnected(@Nullable Bundle bundle) {
    Log.i(TAG, "GoogleApiClient connected");

    // Re-requests updates for whatever the current state is, including dead.
    requestLocationUpdates();

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
    // onConnectionFailed.
    Log.w(TAG, "Exception while connecting to Google Play services: " +
            connectionResult.getErrorMessage());
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // The connection to Google Play services was lost for some reason.
    Log.w(TAG, "Connection suspended: Error code: " + cause);
  }

  /**
   * The pending intent is replaced even when the request is skipped, but it only takes effect at
   * the next request. Without fine location permission this throws and leaves both state and
   * stored type unchanged.
   */
  public void startActiveTracking(@NonNull PendingIntent pendingIntent) throws IllegalStateException {
    this.activeState.setPendingIntent(pendingIntent);

    // This checks the stored type, not trackingState, so the skip still applies after a process
    // restart.
    if (LocationRequestHelper.getRequestingType(context) == RequestingType.ACTIVE) {
      // already tracking in active mode, so skip the request
    } else {
      if (checkPermissions()) {
        this.trackingState = this.activeState;
        startTracking();
      } else {
        throw new IllegalStateException(context.getString(R.string.permission_denied_explanation));
      }
    }
  }

  public void startPassiveTracking(@NonNull PendingIntent pendingIntent) throws IllegalStateException {
    this.passiveState.setPendingIntent(pendingIntent);

    if (LocationRequestHelper.getRequestingType(context) == RequestingType.PASSIVE) {
      // we are already tracking on passive, so we'll skip this request
    } else {
      if (checkPermissions()) {
        this.trackingState = this.passiveState;
        startTracking();
      } else {
        throw new IllegalStateException(context.getString(R.string.permission_denied_explanation));
      }
    }
  }

  /**
   * There is no permission check here; a SecurityException marks the type DEAD.
   * requestLocationUpdates removes the active updates before requesting passive ones.
   */
  public void stopActiveTracking() {
    this.trackingState = this.passiveState;
    startTracking();
  }

  @Override
  public void onResult(@NonNull Status status) {
    status.getStatusMessage();
  }
}
