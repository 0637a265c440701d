// Stand-in for the Applanga localisation SDK (com.applanga.android), which no registry serves.
// Strings come from the app's own resources, as the SDK does before it has downloaded translations; the
// view and dialog setters set the texts they are given.
package com.applanga.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

    public static String getStringNoDefaultValue(Fragment fragment, int id, Object... formatArgs) {
        return fragment.getString(id, formatArgs);
    }

    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }

    public static void setHint(TextView view, String hint) {
        view.setHint(hint);
    }

    public static androidx.appcompat.app.AlertDialog.Builder setTitle(androidx.appcompat.app.AlertDialog.Builder builder, String title) {
        return builder.setTitle(title);
    }

    public static androidx.appcompat.app.AlertDialog.Builder setMessage(androidx.appcompat.app.AlertDialog.Builder builder, String message) {
        return builder.setMessage(message);
    }

    public static androidx.appcompat.app.AlertDialog.Builder setPositiveButton(androidx.appcompat.app.AlertDialog.Builder builder, String text,
                                                        DialogInterface.OnClickListener listener) {
        return builder.setPositiveButton(text, listener);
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

    /** The dialog texts are set as given (the bundled strings are the current ones). */
    public static AlertDialog.Builder setTitle(AlertDialog.Builder builder, String title) {
        return builder.setTitle(title);
    }

    public static AlertDialog.Builder setMessage(AlertDialog.Builder builder, String message) {
        return builder.setMessage(message);
    }

    public static AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder, String text,
                                                        DialogInterface.OnClickListener listener) {
        return builder.setPositiveButton(text, listener);
    }

    public static AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder, String text,
                                                        DialogInterface.OnClickListener listener) {
        return builder.setNegativeButton(text, listener);
    }

    /** The SDK would localize the toolbar's title; the bundled title is already the current one. */
    public static void setActionBar(Activity activity, Toolbar toolbar) {
    }
}
