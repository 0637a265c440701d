package com.dorralio.livesafesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.functions.Action0;

/**
 * Runtime permission requests of the SDK screens; the results come back through the activity's
 * onRequestPermissionsResult with the given request code.
 */
public final class Permissions {
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    private Permissions() {
    }

    public static void ask(Activity activity, String permission, int requestCode, Action0 onAlreadyGranted) {
        ask(activity, new String[]{permission}, requestCode, onAlreadyGranted);
    }

    /**
     * Runs onAlreadyGranted (when given) if every permission is held; otherwise asks for the
     * missing ones.
     */
    public static void ask(Activity activity, String[] permissions, int requestCode, Action0 onAlreadyGranted) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (onAlreadyGranted != null) {
                onAlreadyGranted.call();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * True when results were given and all are granted.
     */
    public static boolean areGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
