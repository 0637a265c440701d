// Stand-in for the Allegion access SDK's logger (com.allegion.logging.AlLog), which no registry serves:
// its lines go to the app's log (Timber) under the tag "AlLog".
package com.allegion.logging;

import timber.log.Timber;

public final class AlLog {
    private AlLog() {
    }

    public static void d(String message, Object... args) {
        Timber.tag("AlLog").d(message, args);
    }

    public static void e(Throwable throwable) {
        Timber.tag("AlLog").e(throwable);
    }
}
