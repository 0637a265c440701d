/*
 * Receives log entries, keeps every one in memory, and forwards each to the Embrace SDK and, when
 * the caller asks, to a Helix tracking call. Both forwarding paths are gated by boolean
 * preferences that are read again on every call. Changing the stored values therefore takes effect
 * on the next log without rebuilding this object.
 */
package com.brilatix.app.di.info

import android.content.SharedPreferences
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.services.TrackRepository
import io.embrace.android.embracesdk.Embrace
import javax.inject.Inject

class LocalLoggerListenerImpl @Inject constructor(
    private val trackRepository: TrackRepository,
    private val sharedPreferences: SharedPreferences
) : LocalLoggerListener {

    /**
     * Holds the most recent entry passed to log and is overwritten on each call.
     */
    private var locaLoggerData: LocalLoggerDataEntity? = null
    /**
     * The list starts empty and holds only the entries passed to log.
     */
    private var locaLoggerDataList: ArrayList<LocalLoggerDataEntity?> = arrayListOf()

    companion object {
        const val FLAG_ENABLE_HELIX = "SEND_ACCESS_ANALYTICS_TO_HELIX"
    }

    override fun log(locaLoggerData: LocalLoggerDataEntity, sendToHelix: Boolean) {
        this.locaLoggerData = locaLoggerData
        locaLoggerDataList.add(locaLoggerData)

        // An entry without a throwable goes out as info, and one with a throwable goes out as a
        // warning carrying its full stack trace as text.
        if (enableEmbrace && locaLoggerData != null) {
            val message = locaLoggerData.message
            val properties = locaLoggerData.trackData
            val error = locaLoggerData.throwable
            if (error == null) {
                Embrace.getInstance().logInfo(
                    message,
                    properties
                )
            } else {
                Embrace.getInstance().logWarning(
                    message,
                    properties,
                    false,
                    error.stackTraceToString()
                )
            }
        }

        // Requires both the caller's sendToHelix and the stored flag, which defaults to false when
        // it has never been set.
        if (sendToHelix && enableHelix && locaLoggerData != null) {
            val eventType = locaLoggerData.type
            val properties = locaLoggerData.trackData
            // An entry with neither a type nor track data sends nothing.
            if (eventType == null && properties == null) {
                return
            } else if (enableHelix) {
                // The empty handlers drop both completion and errors, and the returned
                // subscription is not kept.
                trackRepository.sendHelixEvent(TrackEntity(eventType, properties))
                    .subscribe(
                        { },
                        { }
                    )
            }
        }
    }

    override fun exportLogs(logType: String): String {
        return  ""
    }

    override fun clearLogs() {
        return
    }

    /**
     * Returns the live list, so a reference held by a caller also shows entries logged later.
     */
    override val logs: List<LocalLoggerDataEntity?>
        get() = locaLoggerDataList
    /**
     * Defaults to true, so Embrace forwarding stays on until this preference is stored as false.
     */
    override val enableEmbrace: Boolean
        get() = sharedPreferences.getBoolean("flag_enable_embrace", true)
    override val enableHelix: Boolean
        get() = sharedPreferences.getBoolean(FLAG_ENABLE_HELIX, false)
}
