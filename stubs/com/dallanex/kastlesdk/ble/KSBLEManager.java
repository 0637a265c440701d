// Stand-in for the Dallanex reader SDK's BLE manager (device SDK, not served): whether the SDK's reader screen
// is in front, which the reader controller stand-in reports (see KSBLEServiceDataModel).
package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;

public final class KSBLEManager {
    private static final KSBLEManager INSTANCE = new KSBLEManager();

    private KSBLEManager() {
    }

    public static KSBLEManager getInstance() {
        return INSTANCE;
    }

    public boolean isHomeScreenInFront() {
        return KSBLEServiceDataModel.getInstance().isIsAppScreenOn();
    }
}
