/*
 * Turns platform location types into the SDK's forms: a Location becomes a LatLng of its latitude
 * and longitude, and an Address becomes one comma-joined line.
 */
package com.dorralio.livesafesdk.utils;

import android.location.Address;
import android.location.Location;

import com.dorralio.livesafesdk.location.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Convert {
    private Convert() {
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The address lines joined by ", ", e.g. "1 Main St, Springfield".
     */
    public static String toOneLine(Address address) {
        List<String> lines = new ArrayList<>();
        // getMaxAddressLineIndex is the last index, not a count, hence <=; it is -1 for an address
        // with no lines, which gives "".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        return android.text.TextUtils.join(", ", lines);
    }
}
