// Stand-in for the Dallanex reader SDK's logger (device SDK, not served): writes to Android's log.
package com.dallanex.kastlesdk.logging;

import android.content.Context;
import android.util.Log;

public final class KSLogger {
    private KSLogger() {
    }

    public static void exception(Context context, String source, Exception e) {
        Log.e(source, String.valueOf(e.getMessage()), e);
    }
}
