package com.dorralio.livesafesdk.utils;

import com.dorralio.livesafesdk.base.ZensaRixSDK;

/**
 * Argument and state checks of the SDK's public calls.
 */
public final class Validate {
    private Validate() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void bool(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * ZensaRixSDK.create must have run.
     */
    public static void sdk() {
        if (ZensaRixSDK.getInstance() == null) {
            throw new IllegalStateException("ZensaRixSDK.create has not been called");
        }
    }

    /**
     * A session must have been started, so a user is held.
     */
    public static void userExists() {
        sdk();
        if (ZensaRixSDK.getInstance().getUser() == null) {
            throw new IllegalStateException("no user: start a session first");
        }
    }
}
