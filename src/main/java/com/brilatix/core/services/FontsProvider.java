package com.brilatix.core.services;

import android.graphics.Typeface;

/**
 * The app's typefaces. A Java interface, so Kotlin callers may use both the getters and their property form.
 */
public interface FontsProvider {
    /** Registers the app's own fonts before the first screen draws text. */
    void handleCustomFonts();

    Typeface getBodyFont();

    Typeface getBodyBoldFont();

    Typeface getBodyRegularFont();

    Typeface getBodyLightFont();

    Typeface getTitleFont();

    /** The typeface of screen headers. */
    Typeface getHeaderFont();
}
