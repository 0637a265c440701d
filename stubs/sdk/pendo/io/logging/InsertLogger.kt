// Stand-in for the Pendo SDK's internal logger (sdk.pendo.io.logging.InsertLogger; an analytics vendor that no
// registry serves): the calls CrashHandler makes, written to the Android log under the SDK's tag.
package sdk.pendo.io.logging

import android.util.Log

object InsertLogger {
    private const val TAG = "PendoInternal"

    @JvmStatic fun d(message: String) { Log.d(TAG, message) }

    @JvmStatic fun i(message: String) { Log.i(TAG, message) }

    @JvmStatic fun w(message: String, error: Throwable?) { Log.w(TAG, message, error) }

    @JvmStatic fun e(error: Throwable, message: String) { Log.e(TAG, message, error) }
}
