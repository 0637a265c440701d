/*
 * One of the tracking states: it supplies the Play Services LocationRequest for ACTIVE tracking
 * and names that mode through getRequestType.
 */
package com.dorralio.locationtracker.state;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

/**
 * Emergency tracking: high-accuracy fixes every 10 seconds (at most every 5).
 */
public class ActiveState extends TrackingState {
    static final long INTERVAL_MS = 10 * 1000L;
    /**
     * The fastest interval caps how often fixes, including ones other requesters trigger, are
     * delivered; 5 000 ms is twice the rate of the 10 000 ms requested.
     */
    static final long FASTEST_INTERVAL_MS = 5 * 1000L;

    @Override
    public LocationRequest getLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(INTERVAL_MS)
                .setFastestInterval(FASTEST_INTERVAL_MS);
    }

    @Override
    public RequestingType getRequestType() {
        return RequestingType.ACTIVE;
    }
}
