package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.WriteProgressCallback;

/**
 * Progress of a reader write; $r8$classId says what was written: 2 the first TLS handshake record,
 * 3 further handshake records, any other value an HTTP request.
 */
public final /* synthetic */ class ReaderConnection$$ExternalSyntheticLambda0 implements WriteProgressCallback {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ ReaderConnection f$0;

    public /* synthetic */ ReaderConnection$$ExternalSyntheticLambda0(ReaderConnection readerConnection, int i) {
        this.$r8$classId = i;
        this.f$0 = readerConnection;
    }

    @Override
    public final void onPacketSent(BluetoothDevice device, byte[] data, int index) {
        String what = this.$r8$classId == 2 ? "client hello" : this.$r8$classId == 3 ? "handshake" : "request";
        OpenpathLogging.v("reader " + this.f$0.readerId + " sent " + what + " packet " + index + " (" + data.length + " bytes)");
    }
}
