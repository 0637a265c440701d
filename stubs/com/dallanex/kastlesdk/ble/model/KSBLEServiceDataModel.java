// Stand-in for the Dallanex reader SDK's BLE service state (device SDK, not served). The reader controller
// stand-in (DallanexController) sets it: its scan runs while the reader screen is registered, and the service
// data is set up once a screen has registered, until logout. The device screen is PowerManager's.
package com.dallanex.kastlesdk.ble.model;

import android.content.Context;
import android.os.PowerManager;

import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

public final class KSBLEServiceDataModel {
    private static final KSBLEServiceDataModel INSTANCE = new KSBLEServiceDataModel();

    private volatile boolean appScreenOn;
    private volatile boolean setupCompleted;

    private KSBLEServiceDataModel() {
    }

    public static KSBLEServiceDataModel getInstance() {
        return INSTANCE;
    }

    /** The reader screen registered (true) or went away (false). */
    public void setAppScreenOn(boolean on) {
        appScreenOn = on;
        if (on) setupCompleted = true;
    }

    /** The user logged out of the SDK. */
    public void reset() {
        appScreenOn = false;
        setupCompleted = false;
    }

    public boolean isIsDeviceScreenActionOn() {
        PowerManager manager = (PowerManager) KSAppPreference.getContext().getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    public boolean isIsAppScreenOn() {
        return appScreenOn;
    }

    public boolean isSetupCompleted() {
        return setupCompleted;
    }

    /** The scan runs only while the reader screen is registered. */
    public boolean isBLEServiceRunning() {
        return appScreenOn;
    }
}
