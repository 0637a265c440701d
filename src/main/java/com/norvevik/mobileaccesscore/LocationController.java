package com.norvevik.mobileaccesscore;

/**
 * What the service asks of its location source.
 */
public interface LocationController
{
    void addListener(String tag, LocationService.LocationUpdateListener listener);
}
