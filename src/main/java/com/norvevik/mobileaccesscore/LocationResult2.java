package com.norvevik.mobileaccesscore;

import android.location.Location;

/**
 * One location fix as the SDK hands it on: the fix and the location mode it was asked in.
 */
public class LocationResult2
{
    public final Location location;
    public final LocationService.LocationMode mode;

    public LocationResult2(Location location, LocationService.LocationMode mode)
    {
        this.location = location;
        this.mode = mode;
    }
}
