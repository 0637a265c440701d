/*
 * Tracks chunked writes to one reader. Each sent packet is logged with its length. A failed
 * request goes to the reader's failure callback and is then handled as a disconnect.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.WriteProgressCallback;

public final class ReaderTransferCallback implements WriteProgressCallback, FailCallback {
    public final ReaderConnection reader;

    public ReaderTransferCallback(ReaderConnection reader) {
        this.reader = reader;
    }

    @Override
    public void onPacketSent(BluetoothDevice device, byte[] data, int progress) {
        OpenpathLogging.v("reader " + reader.name + " sent partial data " + data.length);
    }

    @Override
    public void onRequestFailed(BluetoothDevice device, int status) {
        reader.requestFailedCallback.onRequestFailed(device, status);
        // The failure callback runs first, then the same path as a real link drop.
        reader.bleListener.onDeviceDisconnected(device);
    }
}
