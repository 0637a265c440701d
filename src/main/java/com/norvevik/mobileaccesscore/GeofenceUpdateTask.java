package com.norvevik.mobileaccesscore;

/**
 * Re-checks the geofences once a minute while location updates run.
 */
public class GeofenceUpdateTask implements Runnable
{
    public final GeofenceTracker tracker;

    public GeofenceUpdateTask(GeofenceTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void run()
    {
        tracker.updateGeofenceState();
        if (tracker.updatesStarted)
            tracker.handler.postDelayed(this, 60 * 1000);
    }
}
