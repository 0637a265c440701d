// Stand-in for the Dallanex reader SDK's permission report (device SDK, not served): whether the app holds the
// permissions the reader screen asks for, as the diagnostic report's "key:value" section.
package com.dallanex.kastlesdk.ble.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public final class KSPermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.READ_PHONE_STATE,
    };

    private KSPermissionUtil() {
    }

    public static String getCurrentPermissionStatusInString() {
        Context context = KSAppPreference.getContext();
        StringBuilder builder = new StringBuilder("Permission Status\n");
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (i > 0) builder.append(", ");
            boolean granted = ContextCompat.checkSelfPermission(context, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED;
            builder.append(PERMISSIONS[i].substring(PERMISSIONS[i].lastIndexOf('.') + 1)).append(":")
                    .append(granted ? "Granted" : "Denied");
        }
        return builder.toString();
    }
}
