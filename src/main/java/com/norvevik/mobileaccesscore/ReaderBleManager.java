/*
 * Drives the reader link through Nordic's BleManager over a service with one write and one notify
 * characteristic. ReaderGattCallback accepts a device only when both characteristics exist and the
 * write one supports writing. It then installs ReaderDataCallback and enables notifications.
 * writeChunked sends a payload through PacketSplitter, which puts a three-byte header on each
 * packet. On disconnect the callback reports through listener, which must be a ReaderBleCallbacks,
 * and clears both characteristics until the next service check sets them again. Library log
 * messages below WARN are dropped.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import java9.util.function.Function$$ExternalSyntheticLambda1;
import java9.util.function.Predicate$$ExternalSyntheticLambda1;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.WriteProgressCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.data.DataSplitter;

public class ReaderBleManager extends BleManager {
    public static final UUID serviceUuid = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    /**
     * The phone writes to rxCharUuid and the reader notifies on txCharUuid, as
     * isRequiredServiceSupported assigns them.
     */
    public static final UUID rxCharUuid = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID txCharUuid = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * Set by isRequiredServiceSupported and set to null on disconnect, so writes are only valid
     * between those two points.
     */
    public BluetoothGattCharacteristic writeCharacteristic, notifyCharacteristic;
    /**
     * Must hold a ReaderBleCallbacks, because onDeviceDisconnected casts it.
     */
    public BleEventListener listener;

    public interface BleEventListener extends BleManagerCallbacks {
    }

    public ReaderBleManager(@NonNull Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    @NonNull
    public BleManagerGattCallback getGattCallback() {
        return new ReaderGattCallback();
    }

    @Override
    public void log(int priority, @NonNull String message) {
        // VERBOSE, DEBUG and INFO are dropped. ASSERT, ERROR and WARN get labels, and any other
        // value at or above WARN gets an empty label.
        if (priority < Log.WARN) {
            return;
        }
        final String logPriority;
        switch (priority) {
            case Log.ASSERT:
                logPriority = "ASSERT";
                break;
            case Log.ERROR:
                logPriority = "ERROR";
                break;
            case Log.WARN:
                logPriority = "WARN";
                break;
            default:
                logPriority = "";
        }
        OpenpathLogging.v("Ble Manager(" + logPriority + "): " + message);
    }

    @Override
    public boolean shouldClearCacheWhenDisconnected() {
        // Asks the library to drop the device's cached services on disconnect, so each connection
        // checks the characteristics again.
        return true;
    }

    public void writeChunked(int classId, byte[] data, WriteProgressCallback progressListener) {
        // Queued behind other requests. The splitter stamps classId into every packet header, and
        // progressListener hears about each packet. This needs writeCharacteristic to be set, so
        // it must run after a successful service check.
        writeCharacteristic(writeCharacteristic, new Data(data))
                .split(new PacketSplitter(classId), progressListener)
                .fail(Function$$ExternalSyntheticLambda1.INSTANCE$com$openpath$mobileaccesscore$M$$InternalSyntheticLambda$4$7e25a5005bf528dcf135d428faeba5c12ba317149cd100719ed3c4f027ed79a2$0)
                .enqueue();
    }

    // Public so the reader protocol (ReaderDataCallback) can answer the reader's MTU and port replies.
    @Override
    public void overrideMtu(int mtu) {
        super.overrideMtu(mtu);
    }

    @NonNull
    @Override
    public WriteRequest writeCharacteristic(@Nullable BluetoothGattCharacteristic characteristic, @Nullable Data data) {
        // Behaves like the library method; the override only makes it callable from outside the
        // manager.
        return super.writeCharacteristic(characteristic, data);
    }

    public class ReaderGattCallback extends BleManagerGattCallback {
        /**
         * Reference to the enclosing manager for objects that are handed this callback.
         */
        public final ReaderBleManager bleManager = ReaderBleManager.this;

        @Override
        protected void onServicesInvalidated() {
        }

        @Override
        public boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            // If the service is missing, the fields keep their earlier values, which are null
            // after a disconnect.
            BluetoothGattService service = gatt.getService(serviceUuid);
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(rxCharUuid);
                notifyCharacteristic = service.getCharacteristic(txCharUuid);
            }
            boolean writeRequest = false;
            boolean writeCommand = false;
            if (writeCharacteristic != null) {
                final int rxProperties = writeCharacteristic.getProperties();
                writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                writeCommand = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
                // When writes with response are supported, they are chosen. With only
                // write-without-response, the characteristic's own write type is left unchanged.
                if (writeRequest) {
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                }
            }
            return writeCharacteristic != null
                    && notifyCharacteristic != null
                    && (writeRequest || writeCommand);
        }

        @Override
        public void initialize() {
            super.initialize();
            // Registering the handler before enabling notifications means the first notification
            // already has somewhere to go.
            setNotificationCallback(notifyCharacteristic).with(new ReaderDataCallback(this));
            enableNotifications(notifyCharacteristic)
                    .done(new Predicate$$ExternalSyntheticLambda1(this))
                    .enqueue();
        }

        @Override
        public void onDeviceDisconnected() {
            ReaderBleCallbacks callbacks = (ReaderBleCallbacks) listener;
            OpenpathLogging.d("reader " + callbacks.reader.name + " disconnected");
            ReaderConnection reader = callbacks.reader;
            if (reader.telemetryHook != null) {
                Telemetry telemetry = reader.telemetry;
                telemetry.handler.post(new Telemetry$$ExternalSyntheticLambda0(telemetry, 7));
                ReaderConnection.handleDisconnect(callbacks.reader);
            }
            // Cleared so a characteristic from an old connection is never used. The next
            // isRequiredServiceSupported fills them again.
            writeCharacteristic = null;
            notifyCharacteristic = null;
        }
    }

    public class PacketSplitter implements DataSplitter {
        public int classId;

        public PacketSplitter(int classId) {
            this.classId = classId;
        }

        @Nullable
        @Override
        public byte[] chunk(@NonNull byte[] request, int index, int maxLength) {
            // Each packet holds up to maxLength - 3 payload bytes plus the header. For example, with
            // maxLength 20 and a 45-byte request, indexes 0, 1 and 2 give 17, 17 and 11 payload
            // bytes, so the packets are 20, 20 and 14 bytes long.
            int offset = index * (maxLength - 3);
            int packetSize = Math.min(maxLength - 3, request.length - offset);
            int packetSizeWithHeader = 3 + packetSize;
            // Once the offset passes the end, splitting stops. With 45 bytes and maxLength 20,
            // index 3 gives offset 51 and a size of -6, so it returns null. An empty request
            // returns null at index 0.
            if (packetSize <= 0) {
                return null;
            }
            byte[] data = new byte[packetSizeWithHeader];
            data[0] = 20;
            // classId is stored low byte first, and bits above 16 are dropped. For example, 0x0102
            // gives bytes 0x02 then 0x01.
            data[1] = (byte) classId;
            data[2] = (byte) (classId >>> 8);
            System.arraycopy(request, offset, data, 3, packetSize);
            return data;
        }
    }
}
