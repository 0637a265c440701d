package com.dorralio.livesafesdk.common;

import android.graphics.Color;

/**
 * Colours and title the SDK screens use for their action bar and status bar; kept in prefs.
 */
public final class Theme {
    public static final int DEFAULT_PRIMARY_COLOR = Color.parseColor("#1E3A5F");
    public static final int DEFAULT_SECONDARY_COLOR = Color.WHITE;

    private final int primaryColor;
    private final int secondaryColor;
    private final String title;

    public Theme(int primaryColor, int secondaryColor, String title) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.title = title;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public String getTitle() {
        return title;
    }
}
