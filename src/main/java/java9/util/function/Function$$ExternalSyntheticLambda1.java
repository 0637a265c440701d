package java9.util.function;

import android.bluetooth.BluetoothDevice;

import com.norvevik.mobileaccesscore.OpenpathLogging;

import no.nordicsemi.android.ble.callback.FailCallback;

/**
 * The reader write failure callback (R8 name; FunctionLambdaHolder.mobileAccessCallback is the
 * same body in the merged holder, which is left out of the build).
 */
public final /* synthetic */ class Function$$ExternalSyntheticLambda1 implements FailCallback {
    public static final /* synthetic */ Function$$ExternalSyntheticLambda1 INSTANCE$com$openpath$mobileaccesscore$M$$InternalSyntheticLambda$4$7e25a5005bf528dcf135d428faeba5c12ba317149cd100719ed3c4f027ed79a2$0 = new Function$$ExternalSyntheticLambda1();

    @Override
    public final void onRequestFailed(BluetoothDevice device, int status) {
        OpenpathLogging.v("send tls data failed");
    }
}
