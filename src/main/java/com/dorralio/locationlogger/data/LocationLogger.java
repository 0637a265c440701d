package com.dorralio.locationlogger.data;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The process's log of the locations the location tracker has sent, newest last, read by
 * {@link com.dorralio.locationlogger.ui.LocationLoggerAdapter}.
 */
public class LocationLogger {

    private static LocationLogger instance;

    private final List<Location> logs = new ArrayList<>();

    public static synchronized LocationLogger getInstance(Context context) {
        if (instance == null) {
            instance = new LocationLogger();
        }
        return instance;
    }

    public synchronized void log(Location location) {
        logs.add(new Location(location));
    }

    public synchronized List<Location> getLogs() {
        return new ArrayList<>(logs);
    }
}
