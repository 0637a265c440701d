/*
 * Adapts RxJava emissions into calls on one of Session's static callbacks, chosen by the classId
 * fixed at construction. The stored session goes with each call, and the emitted value is cast to
 * the type that branch expects: byte[], Throwable, HealthReadStatus or RxBleConnection.
 */
package co.rallaro.sdk.services;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.functions.Consumer;

public final class SessionConsumer implements Consumer {
    public SessionConsumer(final Session session, final int classId) {
        this.classId = classId;
        // The switch has only a default branch, so session is stored for every classId.
        switch (classId) {
            default: {
                this.session = session;
            }
        }
    }

    @Override
    public final void accept(final Object t) {
        switch (classId) {
            case 0:
                Session.callback18(session, (byte[]) t);
                return;
            case 1:
                Session.OnEnterWritingStateListener.callback0(session, (byte[]) t);
                return;
            case 2:
                Session.callback19(session, (Throwable) t);
                return;
            case 3:
                Session.callback20(session, (Throwable) t);
                return;
            case 4:
                Session.callback21(session, (HealthReadStatus) t);
                return;
            case 5:
                Session.callback22(session, (RxBleConnection) t);
                return;
            // Any classId outside 0 to 5, negative ones included, lands here, and a value that
            // isn't a Throwable fails the cast.
            default:
                Session.callback23(session, (Throwable) t);
                return;
        }
    }

    public final Session session;
    // Selects which callback this instance forwards to.
    public final int classId;
}
