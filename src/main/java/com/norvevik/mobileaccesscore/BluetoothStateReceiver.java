/*
 * Turns Android Bluetooth adapter state broadcasts into calls on a shared BluetoothController,
 * always by posting work to the controller's handler. STATE_ON clears the controller's wasEnabled
 * flag and calls onAdapterOn one second later. STATE_TURNING_OFF queues onAdapterTurningOff.
 * STATE_OFF may schedule a fixed runnable ten seconds later. The receiver reads and writes the
 * controller's wasEnabled and offScheduled fields directly, so it shares that state with the
 * controller.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.pendo.io.a$$ExternalSyntheticLambda0;

/**
 * A listener for bluetooth-related system events.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    public final BluetoothController monitor;

    public BluetoothStateReceiver(BluetoothController monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without EXTRA_STATE defaults to STATE_OFF and takes the off branch; other
        // states such as STATE_TURNING_ON match no case and do nothing.
        int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        switch (newState) {
            case BluetoothAdapter.STATE_ON:
            {
                OpenpathLogging.v("bluetooth adapter on");
                monitor.wasEnabled = false;
                monitor.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        monitor.onAdapterOn();
                    }
                }, 1000);
                break;
            }

            case BluetoothAdapter.STATE_TURNING_OFF:
            {
                OpenpathLogging.v("bluetooth adapter is turning off");
                monitor.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        monitor.onAdapterTurningOff();
                    }
                });
                break;
            }

            case BluetoothAdapter.STATE_OFF:
            {
                OpenpathLogging.v("bluetooth adapter off");

                // The off timer is queued only when wasEnabled is set and none is already pending;
                // offScheduled is set before posting so a repeated STATE_OFF broadcast adds no
                // second timer. This receiver never clears offScheduled.
                if (monitor.wasEnabled && !monitor.offScheduled) {
                    monitor.offScheduled = true;
                    monitor.handler.postDelayed(a$$ExternalSyntheticLambda0.INSTANCE$com$openpath$mobileaccesscore$O$$InternalSyntheticLambda$2$002f0b27e34337a0d60e78ed93c49c21bde8d8025188e7d6fdd42b12031f37c2$2,
                            10000);
                }

                break;
            }
        }
    }
}
