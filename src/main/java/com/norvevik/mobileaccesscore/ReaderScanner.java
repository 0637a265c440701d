/*
 * Runs one filtered BLE scan at a time and turns scan results into reader connections. Results are
 * posted to the handler, where onReaderFound maps the device address to a reader id through the
 * service and then reuses or creates that reader's connection in connections. A scan failure
 * clears scanning and is passed to the service as a Bluetooth error. The scan mode follows whether
 * the service is in the foreground at the moment start runs.
 */
package com.norvevik.mobileaccesscore;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Scans for readers (the reader service UUID) and keeps one connection per known reader, found
 * by its MAC in the ACU configs.
 */
public class ReaderScanner
{
    public final OpenpathForegroundService service;
    public final Handler handler;
    public final ScanCallbacks callbacks = new DefaultScanCallbacks(this);
    /**
     * Keyed by reader id; this class never removes entries, so a reader keeps its connection
     * object, and its TLS state, across disconnects.
     */
    public final Map<Integer, ReaderConnection> connections = new HashMap<>();
    /**
     * Guards start and stop against repeated calls; onScanFailed also clears it.
     */
    public boolean scanning = false;

    private final ScanCallback scanCallback = new ScanCallback()
    {
        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            // Posted so that connections and reader state are updated on the handler thread rather
            // than on the scan callback's thread.
            handler.post(() -> onReaderFound(result.getDevice()));
        }

        @Override
        public void onScanFailed(int errorCode)
        {
            OpenpathLogging.e("ble scan failed " + errorCode);
            scanning = false;
            service.onBluetoothError(errorCode, "ble scan error");
        }
    };

    public ReaderScanner(OpenpathForegroundService service, Handler handler)
    {
        this.service = service;
        this.handler = handler;
    }

    @SuppressLint("MissingPermission")
    public void start()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns without scanning when a scan is already running or Bluetooth is off or missing;
        // scanning stays false in the latter cases, so a later call can try again.
        if (scanning || adapter == null || !adapter.isEnabled())
            return;
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null)
            return;
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(ReaderBleManager.serviceUuid)).build();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(service.inForeground ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_LOW_POWER)
                .build();
        OpenpathLogging.d("starting ble scan");
        scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
        // Set only after startScan has been called.
        scanning = true;
    }

    @SuppressLint("MissingPermission")
    public void stop()
    {
        if (!scanning)
            return;
        // Cleared before stopping, even when the scanner is gone because Bluetooth was turned off.
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null)
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        OpenpathLogging.d("stopped ble scan");
    }

    /**
     * A reader that no ACU config names is ignored; a known one is connected once.
     */
    public ReaderConnection onReaderFound(BluetoothDevice device)
    {
        String readerIdText = service.toReaderId(device.getAddress());
        if (readerIdText == null)
            return null;
        // The id from the service must be numeric text; otherwise parseInt throws
        // NumberFormatException.
        int readerId = Integer.parseInt(readerIdText);
        ReaderConnection connection = connections.get(readerId);
        if (connection == null)
        {
            connection = new ReaderConnection(service, handler, readerId, device, service.securityProvider,
                    service.readerCallback, callbacks);
            connections.put(readerId, connection);
        }
        // Connects only when the link is neither up nor marked as connecting; otherwise the
        // existing connection is returned as it is.
        if (!connection.isConnected() && !connection.connecting)
        {
            OpenpathLogging.d("connecting to reader " + readerId);
            connection.connect();
        }
        return connection;
    }
}
