package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Follows the Bluetooth adapter for the service: scanning restarts when it comes on and stops
 * while it goes off. When the SDK itself turned the adapter off to recover from reader errors
 * ({@link #resetAdapter}), it is turned on again ten seconds after it went off.
 */
public class BluetoothController
{
    public final OpenpathForegroundService service;
    public final Handler handler;
    public boolean wasEnabled = false;
    public boolean offScheduled = false;
    public BluetoothStateReceiver receiver;

    public BluetoothController(OpenpathForegroundService service, Handler handler)
    {
        this.service = service;
        this.handler = handler;
    }

    public void register(Context context)
    {
        if (receiver != null)
            return;
        receiver = new BluetoothStateReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregister(Context context)
    {
        if (receiver == null)
            return;
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    public void onAdapterOn()
    {
        offScheduled = false;
        service.startScanning();
    }

    public void onAdapterTurningOff()
    {
        service.stopScanning();
    }

    /**
     * Turns the adapter off; the state receiver turns it on again once it is off.
     */
    public void resetAdapter()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled())
            return;
        OpenpathLogging.d("resetting bluetooth adapter");
        wasEnabled = true;
        offScheduled = false;
        adapter.disable();
    }
}
