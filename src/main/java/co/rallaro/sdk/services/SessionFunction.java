/*
 * Wraps one of two static transforms as an RxJava Function. The constructor overload sets both
 * classId and the target object, and apply casts the target and the input to the types that branch
 * needs.
 */
package co.rallaro.sdk.services;

import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.functions.Function;

public final class SessionFunction implements Function {
    @Override
    public final Object apply(final Object t) {
        switch (classId) {
            case 0:
                return Session.callback24((Session) target, (RxBleDeviceServices) t);
            // Reached only with classId 1, which only the FileChunk constructor sets.
            default:
                return BleOtaUpdater.callback0((BleOtaFileSplitter.FileChunk) target, (byte[]) t);
        }
    }

    public SessionFunction(final BleOtaFileSplitter.FileChunk fileChunk) {
        classId = 1;
        target = fileChunk;
    }

    public SessionFunction(final Session session) {
        classId = 0;
        target = session;
    }

    public final Object target;
    // Selects which callback this instance forwards to.
    public final int classId;
}
