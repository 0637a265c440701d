package sdk.pendo.io;

import android.bluetooth.BluetoothAdapter;

import com.norvevik.mobileaccesscore.OpenpathLogging;

/**
 * Runnables of the access SDK's Bluetooth controller (R8 names); the one here turns the adapter
 * on again (as RunnableDispatcher's id 6 does in the merged copy).
 */
public final /* synthetic */ class a$$ExternalSyntheticLambda0 implements Runnable {
    public static final /* synthetic */ a$$ExternalSyntheticLambda0 INSTANCE$com$openpath$mobileaccesscore$O$$InternalSyntheticLambda$2$002f0b27e34337a0d60e78ed93c49c21bde8d8025188e7d6fdd42b12031f37c2$2 = new a$$ExternalSyntheticLambda0();

    @Override
    public final void run() {
        // Without Bluetooth on the device there is no adapter, and nothing is done.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return;
        }
        OpenpathLogging.v("starting bluetooth adapter");
        defaultAdapter.enable();
    }
}
