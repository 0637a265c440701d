package com.dorralio.livesafesdk.broadcast;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An organization's broadcast message to its users (GET users/{uid}/events/{eid}/broadcast); a
 * check-in broadcast asks each user to answer OK or Help, and a drill is a practice one.
 */
final class Broadcast {
    @SerializedName("eventId")
    private long eventId;
    @SerializedName("organizationId")
    private long orgId;
    @SerializedName("senderUserName")
    private String sender;
    @SerializedName("details")
    private String details;
    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;
    @SerializedName("isCheckIn")
    private boolean checkIn;
    @SerializedName("isDrill")
    private boolean drill;
    @SerializedName("checkInResponse")
    private CheckInResponse checkInResponse;

    public long getEventId() {
        return eventId;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getSender() {
        return sender;
    }

    public String getDetails() {
        return details;
    }

    public Date getDateCreated() {
        return new Date(dateCreatedInSeconds * 1000L);
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public boolean isDrill() {
        return drill;
    }

    /**
     * null while the user has not answered.
     */
    public CheckInResponse getCheckInResponse() {
        return checkInResponse;
    }
}
