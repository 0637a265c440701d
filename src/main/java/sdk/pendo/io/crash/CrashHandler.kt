/*
 * Constructing a CrashHandler installs process-wide error handling: it captures the current
 * default uncaught-exception handler, then sets a replacement that logs the throwable and forwards
 * it to the captured one. It also registers an RxJava error handler that filters errors and logs
 * them without rethrowing.
 */
package sdk.pendo.io.crash

import android.util.Log
import sdk.pendo.io.activity.ErrorFilter
import sdk.pendo.io.activity.PendoStringHelper
import sdk.pendo.io.exceptions.UndeliverableException
import sdk.pendo.io.logging.InsertLogger
import sdk.pendo.io.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException

class CrashHandler {

    companion object {

        /**
         * Errors that ErrorFilter rejects are dropped without logging. The branches test e itself,
         * not its cause, so an UndeliverableException wrapping an IOException takes the first
         * branch.
         */
        private fun reportRxError(e: Throwable) {
            if (ErrorFilter.shouldReport(e).not()) return

            InsertLogger.i("Throwable passed to RxJavaPlugins error handler")
            // Falls back to e when there is no cause; it is used only in log text.
            val cause = e.cause ?: e

            when {
                e is UndeliverableException -> {
                    InsertLogger.w(
                            "RxJavaPlugins error handler: UndeliverableException. Will not crash",
                        cause
                    )
                    return
                }

                (e is IOException) || (e is SocketException) -> {
                    InsertLogger.d("RxJavaPlugins error handler: IOException or SocketException, $cause. Will not crash")
                    return
                }

                (e is InterruptedException) -> {
                    InsertLogger.d("RxJavaPlugins error handler: InterruptedException, $cause. Will not crash")
                    return
                }

                else -> InsertLogger.e(
                    e,
                    "RxJavaPlugins error handler: $cause. Will not crash, but will be reported"
                )
            }
        }

        private fun handleUncaughtError(
            crashHandler: CrashHandler,
            thread: Thread,
            e: Throwable
        ) {
            Log.e("PendoInternal", "PossibleCrash_androidX ${e.message}")
            PendoStringHelper.logError(
                e,
                message = null,
                tag = "PossibleCrash_androidX"
            )
            // Hand the crash on to the handler that was installed before this one
            crashHandler.previousHandler?.uncaughtException(thread, e)

        }
    }

    /**
     * Properties initialize in declaration order, so this reads the old default before init
     * replaces it. If nothing was installed, it is null and the error stops after logging.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    private val uncaughtHandler: Thread.UncaughtExceptionHandler =
        Thread.UncaughtExceptionHandler { thread, e ->
            handleUncaughtError(this, thread, e)
        }

    init {
        // A second CrashHandler would capture this one's handler, chaining both.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        installErrorHandler()
    }

    private fun installErrorHandler() {
        RxJavaPlugins.setErrorHandler { reportRxError(it) }
    }
}
