/*
 * Routes a state-change notification to a Session action chosen by classId, so one listener type
 * stands for many handlers. Ids 0 to 20 treat the notified object as a Session and either call a
 * static callback with it or, for 4, 12 and 18, call an unsubscribe method on it. Any other id
 * passes the object to StateListener.callback0 as a Void. Instances hold nothing but classId, so
 * the shared constants below can serve every session.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.stateful.StateListener;

public final class SessionStateDispatcher implements StateListener {
    /**
     * INSTANCE carries id 0 and each INSTANCE_n carries id n, so INSTANCE_7 reaches case 7 and
     * Session.callback6.
     */
    public static final SessionStateDispatcher INSTANCE = new SessionStateDispatcher(0);
    public static final SessionStateDispatcher INSTANCE_1 = new SessionStateDispatcher(1);
    public static final SessionStateDispatcher INSTANCE_2 = new SessionStateDispatcher(2);
    public static final SessionStateDispatcher INSTANCE_3 = new SessionStateDispatcher(3);
    public static final SessionStateDispatcher INSTANCE_4 = new SessionStateDispatcher(4);
    public static final SessionStateDispatcher INSTANCE_5 = new SessionStateDispatcher(5);
    public static final SessionStateDispatcher INSTANCE_6 = new SessionStateDispatcher(6);
    public static final SessionStateDispatcher INSTANCE_7 = new SessionStateDispatcher(7);
    public static final SessionStateDispatcher INSTANCE_8 = new SessionStateDispatcher(8);
    public static final SessionStateDispatcher INSTANCE_9 = new SessionStateDispatcher(9);
    public static final SessionStateDispatcher INSTANCE_10 = new SessionStateDispatcher(10);
    public static final SessionStateDispatcher INSTANCE_11 = new SessionStateDispatcher(11);
    public static final SessionStateDispatcher INSTANCE_12 = new SessionStateDispatcher(12);
    public static final SessionStateDispatcher INSTANCE_13 = new SessionStateDispatcher(13);
    public static final SessionStateDispatcher INSTANCE_14 = new SessionStateDispatcher(14);
    public static final SessionStateDispatcher INSTANCE_15 = new SessionStateDispatcher(15);
    public static final SessionStateDispatcher INSTANCE_16 = new SessionStateDispatcher(16);
    public static final SessionStateDispatcher INSTANCE_17 = new SessionStateDispatcher(17);
    public static final SessionStateDispatcher INSTANCE_18 = new SessionStateDispatcher(18);
    public static final SessionStateDispatcher INSTANCE_19 = new SessionStateDispatcher(19);
    public static final SessionStateDispatcher INSTANCE_20 = new SessionStateDispatcher(20);
    /**
     * Id 21 matches no case, so this constant always takes the default branch to
     * StateListener.callback0.
     */
    public static final SessionStateDispatcher INSTANCE_STATE_LISTENER = new SessionStateDispatcher(21);

    // Selects which callback this instance forwards to.
    public final int classId;

    /**
     * Any int is accepted, and ids above 20 or below 0 behave exactly like
     * INSTANCE_STATE_LISTENER.
     */
    public SessionStateDispatcher(final int classId) {
        this.classId = classId;
    }

    @Override
    public final void accept(Object object) {
        // Callback numbers fall one further behind the case numbers after each instance-method
        // case (4, 12, 18): case 5 calls callback4, case 13 calls callback11 and case 19 calls
        // callback16. In cases 0 to 20, an object that isn't a Session throws ClassCastException.
        switch (classId) {
            case 0:
                Session.callback0((Session) object);
                return;
            case 1:
                Session.callback1((Session) object);
                return;
            case 2:
                Session.callback2((Session) object);
                return;
            case 3:
                Session.callback3((Session) object);
                return;
            // Here a null object throws NullPointerException, whereas the static-callback cases
            // hand null on to Session.
            case 4:
                ((Session) object).unsubscribeWriteCommandSubscription();
                return;
            case 5:
                Session.callback4((Session) object);
                return;
            case 6:
                Session.callback5((Session) object);
                return;
            case 7:
                Session.callback6((Session) object);
                return;
            case 8:
                Session.callback7((Session) object);
                return;
            case 9:
                Session.callback8((Session) object);
                return;
            case 10:
                Session.callback9((Session) object);
                return;
            case 11:
                Session.callback10((Session) object);
                return;
            // This is the same kind of direct instance call as case 4, so null fails here too.
            case 12:
                ((Session) object).unsubscribeReadInfoSubscription();
                return;
            case 13:
                Session.callback11((Session) object);
                return;
            case 14:
                Session.callback12((Session) object);
                return;
            case 15:
                Session.callback13((Session) object);
                return;
            case 16:
                Session.callback14((Session) object);
                return;
            case 17:
                Session.callback15((Session) object);
                return;
            // This is the third direct instance call, and null again throws.
            case 18:
                ((Session) object).unsubscribeReadNonceSubscription();
                return;
            case 19:
                Session.callback16((Session) object);
                return;
            case 20:
                Session.callback17((Session) object);
                return;
            // Only null or an actual Void survives the cast, and any other object throws
            // ClassCastException before callback0 runs.
            default:
                StateListener.callback0((Void) object);
                return;
        }
    }
}
