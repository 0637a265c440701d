package com.dorralio.livesafesdk.common;

/**
 * Upload state of a queued row (tip, media, chat), stored in the tables by its value.
 */
public enum UploadStatus {
    QUEUED(0),
    IN_PROGRESS(1),
    SUCCEEDED(2),
    FAILED(3);

    private final int value;

    UploadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UploadStatus from(int value) {
        for (UploadStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("invalid upload status: " + value);
    }
}
