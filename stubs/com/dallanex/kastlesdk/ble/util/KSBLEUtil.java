// Stand-in for the Dallanex reader SDK's BLE helpers (device SDK, not served): the phone's Bluetooth, location
// and power-saver state through Android's services, the user's registration and the refresh expiry.
package com.dallanex.kastlesdk.ble.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;
import android.text.TextUtils;

import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public final class KSBLEUtil {
    private KSBLEUtil() {
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isLocationProviderEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** A user the SDK has registered: one with a card holder id. */
    public static boolean isValidUser() {
        return !TextUtils.isEmpty(KSAppPreference.getCardId());
    }

    /** Whether [period] ms have gone by since [time] (ms). */
    public static boolean hasDatePassed(long time, long period) {
        return System.currentTimeMillis() > time + period;
    }

    public static boolean isPowerSaverEnabled(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isPowerSaveMode();
    }
}
