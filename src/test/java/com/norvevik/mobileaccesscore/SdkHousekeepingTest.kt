/*
 * One test starts the log writer, logs a debug line, and polls the log file for up to 5 s until
 * the line appears with its level prefix, stopping the logger in finally. The other sets the
 * enrolled flag for one user and checks that other users and other keys keep their defaults.
 */
package com.norvevik.mobileaccesscore

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The SDK's log reaches its file through the writer thread, and the
 * per-user flags are kept per user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkHousekeepingTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun logLinesReachTheFileWithinSeconds() {
        val logging = OpenpathLogging.start(app)
        try {
            OpenpathLogging.d("reader 7 touched direct")
            val deadline = System.currentTimeMillis() + 5_000
            // The line is written by a separate thread, so the file may be missing or lack the
            // line at first; the "D " prefix is the level mark the check expects.
            while (!(logging.file.exists() && logging.file.readText().contains("D reader 7 touched direct"))) {
                check(System.currentTimeMillis() < deadline) { "log line not written" }
                Thread.sleep(100)
            }
        } finally {
            OpenpathLogging.stop()
        }
        // Passes if either the writer thread has ended or running is false after stop().
        assertFalse(logging.writerThread.isAlive && logging.running)
    }

    @Test
    fun enrolledFlagIsPerUser() {
        SdkPreferences.setAllegionEnrolled(app, "sdk", "u1", true)
        assertTrue(SdkPreferences.isAllegionEnrolled(app, "sdk", "u1"))
        assertFalse(SdkPreferences.isAllegionEnrolled(app, "sdk", "u2"))
        assertFalse(SdkPreferences.hasVideoScopes(app, "sdk", "u1"))
        // An unset device token reads back as an empty string.
        assertEquals("", SdkPreferences.getDeviceToken(app, "sdk"))
    }
}
