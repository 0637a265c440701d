// Stand-ins for the Pendo SDK's error helpers that CrashHandler calls (sdk.pendo.io.activity.ErrorFilter and
// PendoStringHelper; an analytics vendor that no registry serves): every error is reported, to the Android log.
package sdk.pendo.io.activity

import android.util.Log

object ErrorFilter {
    @JvmStatic fun shouldReport(error: Throwable): Boolean = true
}

object PendoStringHelper {
    @JvmStatic fun logError(error: Throwable, message: String?, tag: String) {
        Log.e(tag, message ?: error.message, error)
    }
}
