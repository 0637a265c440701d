package com.brilatix.core.entities.localogger

import com.brilatix.core.entities.track.TrackEventType

import java.util.Date

/**
 * One line of the access log: what happened ([message], [isSuccess], [throwable]), where
 * ([buildingId]) and the tracking event it stands for ([type], [trackData]).
 */
data class LocalLoggerDataEntity(
    val timestamp: Date = Date(),
    val tag: String = "",
    val buildingId: String = "",
    val type: TrackEventType? = null,
    val trackData: Map<String, Any>? = null,
    val message: String,
    val isSuccess: Boolean = true,
    val throwable: Throwable? = null
) {
    /** The SDK that logged the line (written as its tag). */
    val sdkName: String
        get() = tag

    val time: Date
        get() = timestamp
}
