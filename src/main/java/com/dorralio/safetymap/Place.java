/*
 * Immutable value for a point of interest on the map: its texts, position, icon address, street
 * address and whether directions are offered. equals and hashCode compare by value, so places can
 * be matched or kept in hash-based collections.
 */
package com.dorralio.safetymap;

import com.google.android.gms.maps.model.LatLng;

public final class Place{
    private String title;
    private String subTitle;
    private String description;
    private LatLng latLng;
    private String iconUrl;
    private String address;
    private boolean directionsEnabled;

    public Place(String title, String subTitle, String description, LatLng latLng, String iconUrl, String address, boolean directionsEnabled) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.latLng = latLng;
        this.iconUrl = iconUrl;
        this.address = address;
        this.directionsEnabled = directionsEnabled;
    }

    /**
     * address is not compared, so two places that differ only in address are equal. The five
     * object fields compared are all dereferenced, so they must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof Place)) {
            return false;
        }

        Place otherPlace = (Place) o;

        return this.title.equals(otherPlace.title) &&
                this.description.equals(otherPlace.description) &&
                this.latLng.equals(otherPlace.latLng) &&
                this.iconUrl.equals(otherPlace.iconUrl) &&
                this.subTitle.equals(otherPlace.subTitle) &&
                this.directionsEnabled == otherPlace.directionsEnabled;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDirectionsEnabled() {
        return directionsEnabled;
    }

    /**
     * Combines the same fields as equals except directionsEnabled. Leaving a field out is allowed,
     * because equal places still always get equal hashes. For example, the seed 17 becomes 31 * 17
     * + title.hashCode(), and each later field repeats that step.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + title.hashCode();
        hash = 31 * hash + description.hashCode();
        hash = 31 * hash + latLng.hashCode();
        hash = 31 * hash + iconUrl.hashCode();
        hash = 31 * hash + subTitle.hashCode();
        return hash;
    }
}
