/*
 * Obtains one or more new high-accuracy location fixes from the fused location provider and
 * publishes them on a BehaviorSubject. The constructor builds and connects a GoogleApiClient at
 * once. onConnected then requests updates every second when fine location permission is granted,
 * or completes the subject and disconnects when it is not. Each fix is emitted and counted, and
 * once the count reaches maxUpdates the client is disconnected and the context is dropped. A
 * failed connection ends the subject with an error, and a suspended one completes it.
 */
package com.dorralio.livesafesdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class FreshLocationObservable implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Update count for callers that want several fixes; getSingleFreshLocation uses SINGLE_UPDATE
     * instead.
     */
    public static final int FIVE_UPDATES = 5;

    private static final int SINGLE_UPDATE = 1;

    //    The observable we return to the client
    private final BehaviorSubject<Location> behaviorSubject;

    //    Google play services manager
    private final GoogleApiClient googleApiClient;
    private final LocationRequest singleLocationRequest;
    private final int maxUpdates;
    private int updateCount;
    private Context context;

    /**
     * Connecting starts here, so callbacks can arrive before the caller subscribes; the
     * BehaviorSubject replays the latest fix to a late subscriber.
     */
    public FreshLocationObservable(Context context, int maxUpdates) {
        this.context = context;
        this.maxUpdates = maxUpdates;
        behaviorSubject = BehaviorSubject.create();
        behaviorSubject.subscribeOn(Schedulers.io());

        googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        singleLocationRequest = new LocationRequest();
        singleLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        singleLocationRequest.setInterval(1000);
        // Caps the provider's own deliveries at maxUpdates, matching the counter in
        // onLocationChanged.
        singleLocationRequest.setNumUpdates(maxUpdates);
        googleApiClient.connect();
    }

    public static Observable<Location> getSingleFreshLocation(Context context) {
        FreshLocationObservable freshLocationObservable = new FreshLocationObservable(context, SINGLE_UPDATE);
        return freshLocationObservable.getBehaviorSubject();
    }

    public BehaviorSubject<Location> getBehaviorSubject() {
        return behaviorSubject;
    }


    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, singleLocationRequest, this);
        } else {
            behaviorSubject.onCompleted();
            removeLocationUpdates();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        behaviorSubject.onError(new Exception("Could not connect to Google API client"));
    }

    @Override
    public void onConnectionSuspended(int i) {
        behaviorSubject.onCompleted();
    }

    @Override
    public void onLocationChanged(Location location) {
        behaviorSubject.onNext(location);
        // The pre-increment counts this fix first: with maxUpdates 5, the fifth fix makes
        // updateCount 5 and disconnects.
        if (++updateCount >= maxUpdates) {
            removeLocationUpdates();
        }
    }

    @SuppressWarnings("unused")
    public void removeLocationUpdates() {
        // Disconnects only a connected client, so a repeat call, or a call before connection, just
        // clears the context.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // Releases the context passed in, so this object no longer holds it.
        context = null;
    }
}
