/*
 * Runs one of two static Session callbacks on the stored session: classId 0 selects callback25 and
 * every other value selects callback26.
 */
package co.rallaro.sdk.services;

public final class SessionRunnable implements Runnable {
    public final Session session;
    // Selects which callback this instance forwards to.
    public final int classId;

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                Session.callback25(session);
                return;
            default:
                Session.callback26(session);
                return;
        }
    }

    /**
     * There is no range check, so any int is accepted, and only 0 behaves differently from the
     * rest.
     */
    public SessionRunnable(final Session session, final int classId) {
        this.classId = classId;
        this.session = session;
    }
}
