/*
 * Turns a Location into multi-line key=value text, with one field per line and a final line
 * holding an optional source tag read from its extras.
 */
package com.dorralio.locationlogger.ui;

import android.location.Location;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationPrinter {
    /**
     * Shared formatter for month/day/year and 24-hour time, applied to the location's millisecond
     * timestamp in the default time zone.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    public static String printLocation(Location location) {

        StringBuilder sb = new StringBuilder();
        String from = "";
        Bundle b = location.getExtras();
        // With no extras, from stays empty and the last line is blank. If extras lack a "from"
        // key, getString returns null and the builder appends the text null.
        if (location.getExtras() != null) {
            from = b.getString("from");
        }

        // Each has-flag comes before its value because the getters still return 0 when nothing was
        // recorded. For example, HasAltitude=false with Altitude=0.0 means there is no altitude.
        sb.append("Provider=").append(location.getProvider()).append("\n")
                .append("Time=").append(sdf.format(new Date(location.getTime()))).append("\n")
                .append("Latitude=").append(location.getLatitude()).append("\n")
                .append("Longitude=").append(location.getLongitude()).append("\n")
                .append("HasAltitude=").append(location.hasAltitude()).append("\n")
                .append("Altitude=").append(location.getAltitude()).append("\n")
                .append("HasSpeed=").append(location.hasSpeed()).append("\n")
                .append("Speed=").append(location.getSpeed()).append("\n")
                .append("HasBearing=").append(location.hasBearing()).append("\n")
                .append("Bearing=").append(location.getBearing()).append("\n")
                .append("HasAccuracy=").append(location.hasAccuracy()).append("\n")
                .append("Accuracy=").append(location.getAccuracy())
                .append("\n").append(from);

        return sb.toString();
    }
}
