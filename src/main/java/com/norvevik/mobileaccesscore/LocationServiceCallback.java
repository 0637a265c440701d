/*
 * Turns each fused-provider batch into one LocationResult2 that carries its newest fix and the
 * mode the service holds at that moment. It stores that result and fans it out to the service's
 * listener map, sharing the service's lock with whatever adds or removes listeners.
 */
package com.norvevik.mobileaccesscore;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the fused provider's fixes: the newest one is kept as the service's last result and
 * handed to every listener.
 */
public class LocationServiceCallback extends LocationCallback
{
    public final LocationService service;

    public LocationServiceCallback(LocationService service)
    {
        this.service = service;
    }

    @Override
    public void onLocationResult(LocationResult locationResult)
    {
        Location location = locationResult.getLastLocation();
        // A batch with no fix is dropped, so the stored last result and the listeners keep the
        // previous fix.
        if (location == null)
            return;
        LocationResult2 result = new LocationResult2(location, service.mode);
        List<LocationService.LocationUpdateListener> listeners;
        // The result is stored and the listeners are copied under the lock, then called outside
        // it. A listener that blocks, or that adds or removes listeners, therefore never runs
        // while holding the lock.
        synchronized (service.lock)
        {
            service.lastResult = result;
            listeners = new ArrayList<>(service.listeners.values());
        }
        for (LocationService.LocationUpdateListener listener : listeners)
            listener.onLocation(result);
    }
}
