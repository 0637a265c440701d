/*
 * Tracks whether the device is inside any of a set of per-reader circular geofences and turns
 * changes in that aggregate into foreground-service actions. refreshGeofences loads each reader's
 * center from a per-scope SharedPreferences file into the geofences map and then calls
 * updateGeofenceState, which marks each fence inside or outside from lastLocation. Only when the
 * any-fence result flips does it act on the service: entry starts movement detection, scanning and
 * monitoring, and exit stops detection and disconnects MQTT, and each switches the background
 * location mode. Once permission exists, startLocationUpdates posts periodicTask to the supplied
 * handler.
 */
package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class GeofenceTracker
{
    public Context context;
    public GeofenceListener listener;
    public Telemetry stats;
    /**
     * Keyed by reader id; each entry's inside flag persists across checks, which is what lets the
     * enter and exit distances differ.
     */
    public HashMap<Integer, GeofenceState> geofences;
    public boolean inGeofence;
    public Handler handler;
    public boolean updatesStarted = false;
    public Runnable periodicTask = new GeofenceUpdateTask(this);
    /**
     * Selects the preferences file read by refreshGeofences ("geofences-" plus this id), so it
     * must be assigned before that call.
     */
    public String scopeId;
    /**
     * Input to updateGeofenceState; null, or a fix three minutes old or more, makes every fence
     * count as inside.
     */
    public Location lastLocation = null;

    public LocationService.LocationUpdateListener locationListener;
    public Thread monitorThread;

    public class GeofenceState
    {
        public Location center;
        public boolean inside;

        public GeofenceState(Location center)
        {
            System.currentTimeMillis();
            this.inside = false;    // default to be outside of the geofence
            this.center = center;
        }
    }

    public abstract static class GeofenceListener
    {
    }

    public GeofenceTracker(Context context, Handler locationHandler, GeofenceListener listener)
    {
        this.handler = locationHandler;
        this.context = context;
        this.listener = listener;
        this.stats = Telemetry.instance;
        this.geofences = new HashMap<Integer, GeofenceState>();
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates()
    {

        if (!hasLocationPermission())
            return;

        // already registered for location updates
        if (updatesStarted)
            return;

        OpenpathLogging.v("starting location updates");
        Telemetry telemetry = this.stats;
        // The counter is incremented inside a task posted to the telemetry's own handler, not on
        // the calling thread.
        telemetry.handler.post(() -> telemetry.locationUpdateStarts++);
        updatesStarted = true;
        handler.post(periodicTask);

    }

    public void clearSavedGeofences(String scopeId)
    {
        stats.ensureInitialized();
        // Clears only the stored entries for the given scope; fences already loaded into the
        // geofences map stay there.
        context.getSharedPreferences("geofences-" + scopeId, 0)
                .edit()
                .clear()
                .apply();
    }

    @SuppressLint("MissingPermission")
    public final void updateGeofenceState()
    {
        // Counted before the permission check, so calls made without permission still add to
        // geofenceChecks.
        stats.geofenceChecks++;

        if (!hasLocationPermission())
            return;

        Location location;
        long locationAge = 0;

        // A fix timestamped in the future leaves the age at 0, so it is treated as fresh.
        if (this.lastLocation != null && System.currentTimeMillis() > this.lastLocation.getTime())
        {
            locationAge = System.currentTimeMillis() - this.lastLocation.getTime();
        }

        // Snapshot of the aggregate before this pass; comparing it with the result after the loop
        // fires service actions only when the whole set changes, e.g. leaving one fence while
        // still inside another does nothing.
        boolean alreadyInGeofence = isInAnyGeofence();


        for (Integer readerId : this.geofences.keySet())
        {
            GeofenceState state = this.geofences.get(readerId);
            location = lastLocation;

            // if the location is null or too old

            // a location older than 3 minutes (180000 ms) is not trusted
            // if the location information isn't good enough enter the geofence anyway
            if (location == null || locationAge >= (3 * 60 * 1000))
            {
                if (!state.inside)
                {
                    OpenpathLogging.v("location is to old, to be safe entering geofence for reader " + readerId);
                    state.inside = true;
                    System.currentTimeMillis();
                }
                continue;
            }

            // distanceTo returns meters. Entry needs 8047 m or less and exit needs more than 9656
            // m; between them the flag is left alone, e.g. at 9000 m a fence keeps whichever state
            // it had.
            float distance = location.distanceTo(state.center);
            if (distance <= 8047 && !state.inside)
            {
                OpenpathLogging.v("entered geofence for reader " + readerId);
                state.inside = true;
                System.currentTimeMillis();
            }
            else if (distance > 9656 && state.inside)
            {
                OpenpathLogging.v("exited geofence for reader " + readerId);
                state.inside = false;
                System.currentTimeMillis();
            }
        }

        if (isInAnyGeofence() && !alreadyInGeofence)
        {
            // The listener passed to the constructor must be a ServiceGeofenceListener, or this
            // cast throws.
            ServiceGeofenceListener geofenceListener = (ServiceGeofenceListener) this.listener;
            OpenpathLogging.d("geofence enter");
            geofenceListener.service.logEvent("entered geofence");
            OpenpathForegroundService service = geofenceListener.service;
            service.insideGeofence = true;
            service.movementDetector.startDetection();
            service.updateServiceState();
            service.startScanning();
            service.startMonitoring();
            // Only outside the foreground does the slower in-geofence mode replace the current
            // request; the controller must be a LocationService for the cast.
            if (!service.inForeground)
            {
                LocationController controller = service.locationController;
                if (controller != null)
                {
                    ((LocationService) controller).requestUpdates(service, LocationService.LocationMode.BACKGROUND_IN_GEOFENCE);
                    service.onLocationModeChanged();
                }
            }
        }
        else if (!isInAnyGeofence() && alreadyInGeofence)
        {
            ServiceGeofenceListener geofenceListener = (ServiceGeofenceListener) this.listener;
            OpenpathLogging.d("geofence exit");
            geofenceListener.service.logEvent("exited geofence");
            OpenpathForegroundService service = geofenceListener.service;
            service.insideGeofence = false;
            service.movementDetector.stopDetection();
            service.mqttClient.disconnect();
            service.updateServiceState();
            if (!service.inForeground)
            {
                LocationController controller = service.locationController;
                if (controller != null)
                {
                    ((LocationService) controller).requestUpdates(service, LocationService.LocationMode.BACKGROUND);
                    service.onLocationModeChanged();
                }
            }
        }
    }

    public final boolean hasLocationPermission()
    {

        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isInAnyGeofence()
    {

        for (GeofenceState state : this.geofences.values())
        {
            if (state.inside)
            {
                return true;
            }
        }
        return false;
    }

    public final void refreshGeofences()
    {
        OpenpathLogging.v("refreshing geofences");
        stats.ensureInitialized();
        String geofenceDatabaseName = "geofences-" + scopeId;

        SharedPreferences db = context.getSharedPreferences(geofenceDatabaseName, 0);
        // Each key is a reader id as a decimal string and each value a "lat,lng" string; a
        // non-numeric key or a value without a comma throws and aborts the refresh.
        Map<String, ?> all = db.getAll();
        for (String rdstr : all.keySet())
        {
            String value = (String) all.get(rdstr);
            float lat = Float.parseFloat(value.split(",")[0]);
            float lng = Float.parseFloat(value.split(",")[1]);
            OpenpathLogging.v("refreshed geofence for reader " + rdstr);

            Location l = new Location("");
            l.setLatitude(lat);
            l.setLongitude(lng);

            // Existing fences only get a new center and keep their inside flag; new ones start
            // outside, and fences absent from storage are kept as they are.
            if (this.geofences.containsKey(Integer.parseInt(rdstr)))
                this.geofences.get(Integer.parseInt(rdstr)).center = l;
            else
                this.geofences.put(Integer.parseInt(rdstr), new GeofenceState(l));
        }

        updateGeofenceState();
    }

}
