package co.rallaro.sdk.services;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import timber.log.Timber;

/**
 * The SDK's phone-side {@link GattService}, hosted in a GATT server while the reader scan runs (a reader reaches it
 * over the link the session opens). Its subscriptions report their errors here.
 */
public final class BleAdvertiserService {
    private static BluetoothGattServer server;

    private BleAdvertiserService() {
    }

    static void start(Context context) {
        stop();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            handleError(new IllegalStateException("No Bluetooth on this phone"));
            return;
        }
        server = manager.openGattServer(context, new BluetoothGattServerCallback() {
        });
        if (server != null) {
            server.addService(new GattService(AssignedNumbers.Service.PHONE.uuid));
        }
    }

    static void stop() {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    public static void handleError(Throwable throwable) {
        Timber.e(throwable, "BLE advertising failed");
    }
}
