/*
 * A check-in reply mapped from JSON by Gson, holding a creation time in seconds, a location, and
 * two status codes that share one enum. The nested Builder changes a single instance and returns
 * it from build, so calling build twice returns the same object. The Builder sets only the
 * location and status code, so the creation time stays zero and the response code stays null
 * unless deserialization fills them.
 */
package com.dorralio.livesafesdk.broadcast;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.location.LatLng;

import java.util.Date;

class CheckInResponse {
    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;

    @SerializedName("location")
    private LatLng latLng;

    @SerializedName("responseCode")
    private StatusCode responseCode;

    @SerializedName("statusCodeType")
    private StatusCode statusCode;

    public CheckInResponse() {
        // Intentionally empty
    }

    public static class Builder {
        private CheckInResponse checkInResponse;

        public Builder() {
            checkInResponse = new CheckInResponse();
        }

        public CheckInResponse build() {
            return checkInResponse;
        }

        public Builder setLatLng(LatLng latLng) {
            checkInResponse.latLng = latLng;
            return this;
        }

        public Builder setStatusCode(StatusCode statusCode) {
            checkInResponse.statusCode = statusCode;
            return this;
        }
    }

    /**
     * Each constant is bound to a capitalized JSON string, so "Help" in the payload becomes HELP.
     */
    public enum StatusCode {
        @SerializedName("Ok")
        OK,

        @SerializedName("Help")
        HELP,

        @SerializedName("Location")
        LOCATION,

        @SerializedName("None")
        NONE
    }

    public Date getDateCreated() {
        // Seconds become milliseconds here, so 1700 gives a Date at 1,700,000 ms, and an unset
        // value of 0 gives the epoch.
        return new Date(dateCreatedInSeconds * 1000L);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public StatusCode getResponseCode() {
        return responseCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
