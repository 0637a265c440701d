package com.dorralio.safetymap.layers.report;

import com.dorralio.safetymap.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A recent tip report near the user (Gson body of the reports endpoint).
 */
final class Report {
    @SerializedName("eventId")
    private long id;
    @SerializedName("eventTypeId")
    private long typeId;
    @SerializedName("location")
    private LatLng latLng;
    private String description;
    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;

    long getTypeId() {
        return typeId;
    }

    /**
     * A pin titled with the tip type's name, its date as subtitle, drawn with the type's map icon.
     */
    Place toPlace(String name, String icon) {
        String date = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(new Date(dateCreatedInSeconds * 1000));
        return new Place(name, date, description == null ? "" : description, latLng, icon, null, false);
    }
}
