/*
 * Receives BLE connection events for one reader and records them on its ReaderConnection. A
 * connect starts a ten-second timeout on the reader's handler, and service discovery cancels it
 * and resets the failure count. A disconnect posts a telemetry task and calls handleDisconnect,
 * but only when a telemetry hook is set. Repeated status 257 errors and new touches go to the
 * scanner's handler as tasks. The bonding, link-loss and ready events do nothing.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

public class ReaderBleCallbacks implements ReaderBleManager.BleEventListener {
    public final ReaderConnection reader;

    public ReaderBleCallbacks(ReaderConnection reader) {
        this.reader = reader;
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {
        OpenpathLogging.v("reader " + reader.name + " connecting");
        reader.connecting = true;
    }

    @Override
    public void onDeviceConnected(@NonNull BluetoothDevice device) {
        OpenpathLogging.v("reader " + reader.name + " connected");
        // 10000 ms is ten seconds. If services are not discovered by then,
        // reader.connectionTimeout runs.
        reader.handler.postDelayed(reader.connectionTimeout, 10000L);
    }

    @Override
    public void onServicesDiscovered(@NonNull BluetoothDevice device, boolean optionalServicesFound) {
        OpenpathLogging.v("reader " + reader.name + " services discovered");
        reader.handler.removeCallbacks(reader.connectionTimeout);
        reader.servicesDiscovered = true;
        // Because the count resets here, only errors since the last successful discovery count
        // toward the 257 threshold.
        reader.failureCount = 0;
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onBondingRequired(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onBonded(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onBondingFailed(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(@NonNull BluetoothDevice device) {
        OpenpathLogging.d("reader " + reader.name + " disconnected" + " [name] = " + device.getName());
        // Without a hook, neither the telemetry task nor handleDisconnect runs; only the log line
        // appears.
        if (reader.telemetryHook != null) {
            Telemetry telemetry = reader.telemetry;
            telemetry.handler.post(new Telemetry$$ExternalSyntheticLambda0(telemetry, 7));
            ReaderConnection.handleDisconnect(reader);
        }
    }

    @Override
    public void onLinkLossOccurred(@NonNull BluetoothDevice device) {
    }

    @Override
    public void onError(@NonNull BluetoothDevice device, @NonNull String message, int errorCode) {
        OpenpathLogging.v("reader " + reader.name + " error " + errorCode + " " + message);
        // more than two errors with status 257 are reported as a reader problem
        if (errorCode == 257 && ++reader.failureCount > 2) {
            // The && short-circuits, so failureCount only grows on status 257. The third such
            // error raises it to 3 and posts the problem task, and so do all later ones until
            // discovery resets it. scanCallbacks must be a DefaultScanCallbacks for the cast.
            ScanCallbacks callbacks = reader.scanCallbacks;
            ((DefaultScanCallbacks) callbacks).scanner.handler.post(new HandleProblemTask(callbacks, reader));
        }
    }

    @Override
    public void onDeviceNotSupported(@NonNull BluetoothDevice device) {
    }

    public void onTouched(int touchId, boolean keepAlive) {
        // A repeated touch id is dropped. The id is stored before posting, so the same touch
        // reported twice posts one task.
        if (touchId != reader.lastTouchId) {
            OpenpathLogging.d("reader " + reader.name + " touched " + (keepAlive ? "direct" : "indirect"));
            reader.lastTouchId = touchId;
            ScanCallbacks callbacks = reader.scanCallbacks;
            ((DefaultScanCallbacks) callbacks).scanner.handler.post(new HandleTouchedTask(callbacks, reader, touchId));
        }
    }
}
