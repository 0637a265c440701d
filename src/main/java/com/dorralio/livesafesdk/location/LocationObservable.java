/*
 * Emits the device's last known location once per call to lastKnow, through a BehaviorSubject fed
 * by GoogleApiClient callbacks. The private constructor connects a new client immediately.
 * onConnected reads the fused provider's last location if fine location permission is granted, or
 * completes the subject if not, and disconnects either way. A failed connection signals an error,
 * and a suspended one completes and disconnects.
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
import com.google.android.gms.location.LocationServices;
import com.dorralio.livesafesdk.base.ZensaRixSDK;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * An observable that emits that last known location of the device
 */
public final class LocationObservable implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    //    The observable we return to the client
    private final BehaviorSubject<Location> behaviorSubject;

    //    Google play services manager
    private final GoogleApiClient googleApiClient;

    private LocationObservable(Context context) {
        behaviorSubject = BehaviorSubject.create();
        behaviorSubject.subscribeOn(Schedulers.io());

        googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connection starts before the subject is returned, so a later subscriber sees the
        // location only because the BehaviorSubject replays its latest value.
        googleApiClient.connect();
    }

    public static Observable<Location> lastKnow(Context context) {
        LocationObservable lastKnowLocationObservable = new LocationObservable(context);
        return lastKnowLocationObservable.behaviorSubject;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Checks permission against the SDK's context, not the one passed to lastKnow, so the SDK
        // must be set up before the client connects.
        if (ContextCompat.checkSelfPermission(ZensaRixSDK.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            behaviorSubject.onNext(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
        } else {
            behaviorSubject.onCompleted();
        }
        // The client serves a single read, so it is released right after.
        googleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        behaviorSubject.onError(new Exception("Could not connect to Google API client"));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        behaviorSubject.onCompleted();
        googleApiClient.disconnect();
    }
}
