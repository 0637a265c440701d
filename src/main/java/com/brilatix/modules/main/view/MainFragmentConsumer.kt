/*
 * Logs RxJava errors through Timber, picking the log level and message from the integer id that
 * each instance was built with. The companion holds one shared instance for each id from 0 to 29,
 * so callers choose a consumer by its number instead of creating one. The id matters only for
 * which message and level get logged; errors are never rethrown or otherwise handled here.
 */
package com.brilatix.modules.main.view

import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * classId is the only state, and it is fixed at construction, so one instance can serve any number
 * of subscriptions.
 */
internal class MainFragmentConsumer(private val classId: Int) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Only ids 0, 6, 8, 10 and 22 attach a message, and 8 and 10 log the same text; every
        // other branch logs just the throwable and its stack.
        when (classId) {
            0 -> Timber.e(t, "Unable to schedule in UI thread")
            1, 2 -> Timber.e(t)
            3, 4, 5 -> Timber.e(t)
            6 -> Timber.e(t, "Unable to load user info")
            7 -> Timber.e(t)
            8 -> Timber.e(t, "Unable to load default building")
            9 -> Timber.e(t)
            10 -> Timber.e(t, "Unable to load default building")
            // This is the only branch logging at info level rather than error, so failures for ids
            // 11 to 13 show as informational.
            11, 12, 13 -> Timber.i(t)
            14, 15, 16, 17 -> Timber.e(t)
            18, 19, 20, 21 -> Timber.e(t)
            22 -> Timber.e(t, "logout error")
            23, 24, 25 -> Timber.e(t)
            26 -> Timber.e(t)
            27, 28 -> Timber.e(t)
            else -> Timber.e(t)
        }
    }

    /**
     * Each instance here is built once when the companion object is first used and is then reused
     * by every caller.
     */
    companion object {
        val consumer0 = MainFragmentConsumer(0)
        val consumer1 = MainFragmentConsumer(1)
        val consumer2 = MainFragmentConsumer(2)
        val consumer3 = MainFragmentConsumer(3)
        val consumer4 = MainFragmentConsumer(4)
        val consumer5 = MainFragmentConsumer(5)
        val consumer6 = MainFragmentConsumer(6)
        val consumer7 = MainFragmentConsumer(7)
        val consumer8 = MainFragmentConsumer(8)
        val consumer9 = MainFragmentConsumer(9)
        val consumer10 = MainFragmentConsumer(10)
        val consumer11 = MainFragmentConsumer(11)
        val consumer12 = MainFragmentConsumer(12)
        val consumer13 = MainFragmentConsumer(13)
        val consumer14 = MainFragmentConsumer(14)
        val consumer15 = MainFragmentConsumer(15)
        val consumer16 = MainFragmentConsumer(16)
        val consumer17 = MainFragmentConsumer(17)
        val consumer18 = MainFragmentConsumer(18)
        val consumer19 = MainFragmentConsumer(19)
        val consumer20 = MainFragmentConsumer(20)
        val consumer21 = MainFragmentConsumer(21)
        val consumer22 = MainFragmentConsumer(22)
        val consumer23 = MainFragmentConsumer(23)
        val consumer24 = MainFragmentConsumer(24)
        val consumer25 = MainFragmentConsumer(25)
        val consumer26 = MainFragmentConsumer(26)
        val consumer27 = MainFragmentConsumer(27)
        val consumer28 = MainFragmentConsumer(28)
        /**
         * Id 29 matches no listed case, so it falls to the else branch and logs at error level
         * without a message.
         */
        val consumer29 = MainFragmentConsumer(29)
    }
}
