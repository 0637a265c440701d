/*
 * The tracking state for PASSIVE mode: it supplies a balanced-power LocationRequest and names that
 * mode through getRequestType.
 */
package com.dorralio.locationtracker.state;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

/**
 * Background tracking: balanced-power fixes every 15 minutes (at most every 5), batched.
 */
public class PassiveState extends TrackingState {
    static final long INTERVAL_MS = 15 * 60 * 1000L;
    static final long FASTEST_INTERVAL_MS = 5 * 60 * 1000L;

    @Override
    public LocationRequest getLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(INTERVAL_MS)
                .setFastestInterval(FASTEST_INTERVAL_MS)
                .setMaxWaitTime(INTERVAL_MS * 2);
    }

    @Override
    public RequestingType getRequestType() {
        return RequestingType.PASSIVE;
    }
}
