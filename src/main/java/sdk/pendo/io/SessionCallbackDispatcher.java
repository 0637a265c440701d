/*
 * Binds one SessionData to a callback that forwards it, together with the value given to accept,
 * to one of two PendoStaticDelegates helpers chosen by id.
 */
package sdk.pendo.io;

import sdk.pendo.io.functions.PendoActionCallback;
import sdk.pendo.io.models.SessionData;

public final class SessionCallbackDispatcher implements PendoActionCallback {
    public final int id;
    public final SessionData sessionData;

    public SessionCallbackDispatcher(SessionData sessionData, int i2) {
        this.id = i2;
        this.sessionData = sessionData;
    }

    @Override // sdk.pendo.io.functions.PendoActionCallback
    public final void accept(Object obj) {
        int i = this.id;
        SessionData sessionData = this.sessionData;
        // Id 0 casts the argument to String, and any other id, not only 1, casts it to Boolean, so
        // a mismatched type throws ClassCastException.
        switch (i) {
            case 0:
                PendoStaticDelegates.$r8$lambda$LniMp6NEtWP8BovZM5DkaY3BJUQ(sessionData, (String) obj);
                return;
            default:
                PendoStaticDelegates.$r8$lambda$PPUVyodfQuernrxWIXXzFmAABWo(sessionData, (Boolean) obj);
                return;
        }
    }
}
