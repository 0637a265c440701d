/*
 * The tracking state for DEAD mode: it reports RequestingType.DEAD and returns null as its
 * LocationRequest, so there is no request to submit.
 */
package com.dorralio.locationtracker.state;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

/**
 * No tracking: nothing is requested.
 */
public class DeadState extends TrackingState {
    @Override
    public LocationRequest getLocationRequest() {
        return null;
    }

    @Override
    public RequestingType getRequestType() {
        return RequestingType.DEAD;
    }
}
