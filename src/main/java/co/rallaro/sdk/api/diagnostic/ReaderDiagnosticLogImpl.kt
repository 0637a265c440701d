package co.rallaro.sdk.api.diagnostic

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * One diagnostic notification of a reader: a level byte, the reader's uptime in seconds (4 bytes,
 * little-endian), then the UTF-8 message.
 */
class ReaderDiagnosticLogImpl(bytes: ByteArray) {
    val level: Int
    val uptime: Long
    val message: String

    init {
        if (bytes.size < 5) {
            level = 0
            uptime = 0
            message = String(bytes, Charsets.UTF_8)
        } else {
            level = bytes[0].toInt()
            uptime = ByteBuffer.wrap(bytes, 1, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xFFFFFFFFL
            message = String(bytes, 5, bytes.size - 5, Charsets.UTF_8)
        }
    }

    override fun toString(): String = "[${LEVELS.getOrElse(level) { level.toString() }}] ${uptime}s $message"

    companion object {
        private val LEVELS = listOf("D", "I", "W", "E")
    }
}
