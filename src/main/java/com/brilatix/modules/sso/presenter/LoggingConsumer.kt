/*
 * Logs errors from RxJava subscriptions. The integer id chosen at construction picks one fixed
 * Timber call, and the companion holds one shared instance for each id from 0 to 22, which callers
 * pass as ready-made error handlers. Most ids log at error level, some with a fixed message, while
 * a few log at debug, info or warning level.
 */
package com.brilatix.modules.sso.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Only ids 0 to 21 have their own branch. INSTANCE22, and any other id outside that range, falls
 * through to the else branch and logs "loadProviderAuthUrl".
 */
class LoggingConsumer(private val classId: Int) : Consumer<Throwable> {

    companion object {
        /**
         * SsoPresenter passes this instance as the error handler for its zipped buildings and
         * user-info stream.
         */
        val INSTANCE = LoggingConsumer(0)
        val INSTANCE1 = LoggingConsumer(1)
        val INSTANCE2 = LoggingConsumer(2)
        val INSTANCE3 = LoggingConsumer(3)
        val INSTANCE4 = LoggingConsumer(4)
        val INSTANCE5 = LoggingConsumer(5)
        val INSTANCE6 = LoggingConsumer(6)
        val INSTANCE7 = LoggingConsumer(7)
        val INSTANCE8 = LoggingConsumer(8)
        val INSTANCE9 = LoggingConsumer(9)
        val INSTANCE10 = LoggingConsumer(10)
        val INSTANCE11 = LoggingConsumer(11)
        val INSTANCE12 = LoggingConsumer(12)
        val INSTANCE13 = LoggingConsumer(13)
        val INSTANCE14 = LoggingConsumer(14)
        val INSTANCE15 = LoggingConsumer(15)
        val INSTANCE16 = LoggingConsumer(16)
        val INSTANCE17 = LoggingConsumer(17)
        val INSTANCE18 = LoggingConsumer(18)
        val INSTANCE19 = LoggingConsumer(19)
        val INSTANCE20 = LoggingConsumer(20)
        val INSTANCE21 = LoggingConsumer(21)
        val INSTANCE22 = LoggingConsumer(22)
    }

    /**
     * Ids 1 and 17 ignore the throwable and log only fixed text, at info and debug level. Id 2
     * logs as a warning and id 20 at info level.
     */
    override fun accept(throwable: Throwable) {
        when(classId) {
            0 -> Timber.e(throwable, "Can't load building by email & user info")
            1 -> Timber.i("OK")
            2 -> Timber.w(throwable)
            3 -> Timber.e(throwable)
            4 -> Timber.e(throwable, "Unable to load utility buttons")
            5 -> Timber.e(throwable)
            6 -> Timber.e(throwable, "Unable to schedule in UI thread")
            7 -> Timber.e(throwable)
            8 -> Timber.e(throwable)
            9 -> Timber.e(throwable)
            10 -> Timber.e(throwable)
            11 -> Timber.e(throwable)
            12 -> Timber.e(throwable)
            13 -> Timber.e(throwable)
            14 -> Timber.e(throwable)
            15 -> Timber.e(throwable)
            16 -> Timber.e(throwable)
            17 -> Timber.d("The token has been sent")
            18 -> Timber.e(throwable, "Unable to send device tokens")
            19 -> Timber.e(throwable)
            20 -> Timber.i(throwable)
            21 -> Timber.e(throwable, "loadUiMetadata")
            else -> Timber.e(throwable, "loadProviderAuthUrl")
        }
    }
}
