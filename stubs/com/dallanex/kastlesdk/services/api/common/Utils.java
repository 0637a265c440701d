// Stand-in for the Dallanex reader SDK's common helpers (device SDK, not served): the network state through
// Android's ConnectivityManager, and whether a reader needs a newer app (the SDK's stored flag).
package com.dallanex.kastlesdk.services.api.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public final class Utils {
    private Utils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable() {
        return activeNetwork(KSAppPreference.getContext()) != null;
    }

    public static boolean isWifiNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isAppUpdated() {
        return KSAppPreference.isAppUpdateRequired();
    }
}
