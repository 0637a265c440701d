/*
 * Turns a movement report from the detector into work for the foreground service. The service logs
 * the event and refreshes its state. When the service is in the background and has a location
 * controller, location updates are requested again, in the mode that matches whether it is inside
 * the geofence.
 */
package com.norvevik.mobileaccesscore;

/**
 * The movement detector's listener: movement wakes the service's location and scanning.
 */
public class ServiceMovementListener implements MovementDetector.MovementListener
{
    public final OpenpathForegroundService service;

    public ServiceMovementListener(OpenpathForegroundService service)
    {
        this.service = service;
    }

    public void onDetectedMovement()
    {
        // All of this is posted to the service's handler, so the service's fields are read and
        // changed on that handler's thread, whatever thread the detector calls from.
        service.handler.post(() -> {
            OpenpathLogging.d("movement detected");
            service.logEvent("movement detected");
            service.updateServiceState();
            // In the foreground nothing is requested here. The cast means the controller must be a
            // LocationService.
            if (!service.inForeground && service.locationController != null)
            {
                ((LocationService) service.locationController).requestUpdates(service,
                        service.insideGeofence ? LocationService.LocationMode.BACKGROUND_IN_GEOFENCE
                                : LocationService.LocationMode.BACKGROUND);
                service.onLocationModeChanged();
            }
        });
    }
}
