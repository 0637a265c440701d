// Stand-in for the Applanga localisation SDK (com.applanga.android), which no registry serves.
// Strings come from the app's own resources, as the SDK does before it has downloaded translations.
package com.applanga.android;

import android.content.Context;

public final class Applanga {
    private Applanga() {
    }

    public static String getStringNoDefaultValue(Context context, int id) {
        return context.getString(id);
    }
}
