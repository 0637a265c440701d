package com.norvevik.mobileaccesscore;

/**
 * The geofence tracker's listener: the foreground service it reports to.
 */
public class ServiceGeofenceListener extends GeofenceTracker.GeofenceListener
{
    public final OpenpathForegroundService service;

    public ServiceGeofenceListener(OpenpathForegroundService service)
    {
        this.service = service;
    }
}
