/*
 * Holds the Gson-parsed nearby search answer and turns each result into a Place pin.
 */
package com.dorralio.safetymap.layers.safetyplaces;

import com.dorralio.safetymap.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Gson body of the Places nearby search: the results, each with its name, vicinity (address),
 * icon and geometry.location.
 */
public final class GooglePlaceResponse {
    private List<GooglePlace> results;

    public List<GooglePlace> getResults() {
        return results;
    }

    public static final class GooglePlace {
        private String name;
        private String vicinity;
        private String icon;
        private Geometry geometry;

        public Place toPlace() {
            // A result without geometry or geometry.location throws a NullPointerException here.
            LatLng latLng = new LatLng(geometry.location.lat, geometry.location.lng);
            // vicinity is both the second and the sixth Place argument, the description is empty,
            // and the last flag is true, where geofences and reports pass false.
            return new Place(name, vicinity, "", latLng, icon, vicinity, true);
        }
    }

    static final class Geometry {
        private Location location;
    }

    static final class Location {
        private double lat;
        private double lng;
    }
}
