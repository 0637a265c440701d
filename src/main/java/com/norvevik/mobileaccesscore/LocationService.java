/*
 * Wraps the fused location provider: start2 creates a background handler thread, the client and an
 * empty listener registry, then requestUpdates registers locationCallback with an interval chosen
 * by LocationMode. Callbacks arrive on that thread's looper, and other code switches modes by
 * calling requestUpdates again with a new mode.
 */
package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;

public class LocationService implements LocationController
{
    public FusedLocationProviderClient fusedClient;
    public Handler locationHandler;
    public HandlerThread locationThread;
    /**
     * Null until start2 runs; addListener ignores calls made before then.
     */
    public HashMap<String, LocationUpdateListener> listeners;
    /**
     * Held only by start2 in this class, around the setup of the thread, client and listener map.
     */
    public final Object lock = new Object();
    /**
     * Mode of the last successful registration; left unchanged when requestUpdates returns early.
     */
    public LocationMode mode;
    public LocationResult2 lastResult = null;

    // The interval used in LocationMode.BACKGROUND_SELF_REGULATED
    // It grows by two minutes on every request until it reaches ten minutes
    public int selfRegulatedIntervalMs = 2 * 60 * 1000;

    @Override
    public void addListener(String tag, LocationUpdateListener listener)
    {
        if (this.listeners != null && listener != null)
        {
            // The first listener registered under a tag wins; a later one with the same tag is
            // dropped rather than replacing it.
            if (!this.listeners.containsKey(tag))
            {
                OpenpathLogging.d(String.format("adding listener [tag] %s",tag));
                this.listeners.put(tag, listener);
            }
        }
    }

    public enum LocationMode
    {
        FOREGROUND,
        BACKGROUND,
        BACKGROUND_IN_GEOFENCE,
        BACKGROUND_NO_MOTION,
        BACKGROUND_SELF_REGULATED
    }

    public interface LocationUpdateListener
    {
        public abstract void onLocation(LocationResult2 result);
    }

    public LocationCallback locationCallback = new LocationServiceCallback(this);

    public void start2(Context context, LocationMode mode)
    {
        synchronized (this.lock)
        {
            this.locationThread = new HandlerThread("location", Process.THREAD_PRIORITY_BACKGROUND);
            this.locationThread.start();
            this.locationHandler = new Handler(this.locationThread.getLooper());
            this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
            this.listeners = new HashMap<String,LocationUpdateListener>();

            // Registers right away so updates begin as soon as the service starts; the client and
            // handler it needs are set just above.
            this.requestUpdates(context, mode);
            OpenpathLogging.d("location service started");

        }
    }

    @SuppressLint("MissingPermission")
    public final void requestUpdates(Context context, LocationMode mode)
    {
        // A null client means start2 has not run, in which case nothing is registered.
        if (this.fusedClient != null)
        {
            int buildVersion = Build.VERSION.SDK_INT;
            String permission = Manifest.permission.ACCESS_FINE_LOCATION;
            boolean isGranted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            OpenpathLogging.d("[permission] = " + permission + " for [build version] = " + buildVersion + " [isGranted] = " + isGranted);

            // only register for location change when location permission is granted
            if (isGranted)
                {
                    LocationRequest request = LocationRequest.create();
                    request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

                    int interval = 0;
                    switch (mode)
                    {
                        case FOREGROUND:
                            interval = 10 * 1000;
                            break;
                        case BACKGROUND:
                            interval = 2 * 60 * 1000;
                            break;
                        case BACKGROUND_IN_GEOFENCE:
                            interval = 15 * 60 * 1000;
                            break;
                        case BACKGROUND_NO_MOTION:
                            interval = 30 * 60 * 1000;
                            break;
                        case BACKGROUND_SELF_REGULATED:
                            // every time this method is called, increase the interval
                            if (this.selfRegulatedIntervalMs < 10 * 60 * 1000)
                            {
                                this.selfRegulatedIntervalMs = this.selfRegulatedIntervalMs + 2 * 60 * 1000;
                            }
                            // Starting from 120000 ms, successive calls yield 240000, 360000,
                            // 480000 and then 600000 ms, where it stays; the first self-regulated
                            // request already uses four minutes.
                            interval = this.selfRegulatedIntervalMs;
                            break;
                    }
                    OpenpathLogging.d("update interval = " + interval);


                    request.setInterval(interval);

                    // Registering the same callback again replaces its previous request in the
                    // fused provider, so a mode change swaps the interval instead of adding a
                    // second stream; results arrive on the location thread's looper.
                    this.fusedClient.requestLocationUpdates(request, this.locationCallback, locationHandler.getLooper());
                    this.mode = mode;

                }
        }
    }

}
