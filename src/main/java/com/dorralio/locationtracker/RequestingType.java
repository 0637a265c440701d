package com.dorralio.locationtracker;

/**
 * Which location updates are requested: none (DEAD), passive background updates, or active
 * (emergency) updates. Stored in prefs by its value.
 */
public enum RequestingType {
    DEAD(0),
    PASSIVE(1),
    ACTIVE(2);

    private final int value;

    RequestingType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown stored value reads as DEAD.
     */
    public static RequestingType from(int value) {
        for (RequestingType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DEAD;
    }
}
