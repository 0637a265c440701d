/*
 * Declares the local logger's contract: log takes an entry and a flag, exportLogs maps a type
 * string to a string, and two read-only switches.
 */
package com.brilatix.core.di

import com.brilatix.core.entities.localogger.LocalLoggerDataEntity

interface LocalLoggerListener {
    fun log(locaLoggerData: LocalLoggerDataEntity, sendToHelix: Boolean)

    fun exportLogs(logType: String): String

    fun clearLogs()

    val logs: List<LocalLoggerDataEntity?>

    val enableEmbrace: Boolean

    val enableHelix: Boolean
}
