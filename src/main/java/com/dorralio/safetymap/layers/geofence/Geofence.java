package com.dorralio.safetymap.layers.geofence;

import android.graphics.Color;

import com.dorralio.safetymap.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * An area of interest of the user's organization (Gson body of the geofences endpoint): a circle
 * (center and radius in metres) or a polygon (coordinates), drawn in its colour.
 */
public final class Geofence {
    private long geofenceId;
    private String name;
    private String organizationName;
    private String description;
    private String color;
    private LatLng center;
    private double radius;
    private List<LatLng> coordinates;

    /**
     * Normalises the colour the server sends ("RRGGBB", "#RRGGBB" or "#AARRGGBB") to a "#"-prefixed
     * value, and a missing one to grey.
     */
    public void cleanColor() {
        if (color == null || color.trim().isEmpty()) {
            color = "#808080";
        } else {
            color = color.trim();
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
        }
    }

    public boolean isCircle() {
        return coordinates == null || coordinates.isEmpty();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    public int getColor() {
        return Color.parseColor(color);
    }

    public Place toPlace() {
        return new Place(name, organizationName, description, center, "", null, false);
    }
}
