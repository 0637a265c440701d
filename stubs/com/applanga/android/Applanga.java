// Stand-in for the Applanga localisation SDK (com.applanga.android), which no registry serves.
// Strings come from the app's own resources, as the SDK does before it has downloaded translations.
package com.applanga.android;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class Applanga {
    private static boolean showIdMode;

    private Applanga() {
    }

    public interface UpdateCallback {
        void onUpdate(boolean success);
    }

    /** Strings come from the app's own resources here, so the context is used as it is. */
    public static Context wrap(Context context) {
        return context;
    }

    public static String getStringNoDefaultValue(Context context, int id) {
        return context.getString(id);
    }

    public static String getStringNoDefaultValue(Context context, int id, Object... formatArgs) {
        return context.getString(id, formatArgs);
    }

    public static String getStringNoDefaultValue(Fragment fragment, int id) {
        return fragment.getString(id);
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    public static String[] getStringArray(Resources resources, int id) {
        return resources.getStringArray(id);
    }

    /** Nothing to download: the bundled strings are the current ones. */
    public static void update(UpdateCallback callback) {
        callback.onUpdate(true);
    }

    /** In show-ID mode the SDK shows string ids instead of texts; the bundled strings have no such mode. */
    public static void setShowIdModeEnabled(boolean enabled) {
        showIdMode = enabled;
    }
}
