/*
 * Holds the helpers the access tests share. awaitMain advances the Robolectric main looper until a
 * condition holds. RecordingLogger keeps every log entry in memory so tests can read the last
 * result. NoSupport ignores the support button.
 */
package com.norvevik.mobileaccesscore

import android.os.Looper
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (100 ms of its clock at a time) until [condition] holds, for at most 10 s of real time. */
fun awaitMain(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        // Each pass moves the looper's clock 100 ms so delayed posts fire, and the short real
        // sleep lets work on other threads progress before the condition is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

class RecordingLogger : LocalLoggerListener {
    val entries = mutableListOf<LocalLoggerDataEntity>()
    override val logs: List<LocalLoggerDataEntity?> get() = entries
    override val enableEmbrace = false
    override val enableHelix = false
    override fun exportLogs(logType: String) = ""
    override fun clearLogs() = entries.clear()
    override fun log(locaLoggerData: LocalLoggerDataEntity, sendToHelix: Boolean) {
        entries += locaLoggerData
    }
}

object NoSupport : ContactUsFlowListener {
    override fun onContactSupportPressed() {}
}
