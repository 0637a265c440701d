package java9.util.function;

import android.bluetooth.BluetoothDevice;

import com.norvevik.mobileaccesscore.OpenpathLogging;
import com.norvevik.mobileaccesscore.ReaderBleManager;

import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Runs once the reader's notifications are on (R8 name): asks the reader for its MTU (opcode 1),
 * which the reader answers with opcode 2.
 */
public final /* synthetic */ class Predicate$$ExternalSyntheticLambda1 implements SuccessCallback {
    public final /* synthetic */ ReaderBleManager.ReaderGattCallback f$0;

    public /* synthetic */ Predicate$$ExternalSyntheticLambda1(ReaderBleManager.ReaderGattCallback readerGattCallback) {
        this.f$0 = readerGattCallback;
    }

    @Override
    public final void onRequestCompleted(BluetoothDevice device) {
        OpenpathLogging.v("reader notifications enabled, requesting mtu");
        ReaderBleManager manager = this.f$0.bleManager;
        manager.writeCharacteristic(manager.writeCharacteristic, new Data(new byte[]{1})).enqueue();
    }
}
