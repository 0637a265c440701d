package com.dorralio.locationtracker.state;

import android.app.PendingIntent;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

/**
 * Base for a tracking mode. Subclasses supply the location request and its type. The pending
 * intent stays null until setPendingIntent is called.
 */
public abstract class TrackingState {
    public PendingIntent pendingIntent;

    /**
     * Subclass defines Location Request parameters
     * for request. ex: one-time, update interval
     * @return LocationRequest
     */
    public abstract LocationRequest getLocationRequest();

    /**
     * Subclass defines the type of this location request.
     * @return RequestingType
     */
    public abstract RequestingType getRequestType();

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
