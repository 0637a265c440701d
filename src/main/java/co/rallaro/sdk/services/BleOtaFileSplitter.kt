package co.rallaro.sdk.services

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads a firmware image in chunks that fit one GATT write.
 */
internal object BleOtaFileSplitter {

    /**
     * The part of [file] that starts at [offset] (counted from [startPosition]) and holds at most
     * [maxChunkSize] bytes; empty at the end of the image.
     */
    @JvmStatic
    fun readFileChunk(file: File, startPosition: Int, maxChunkSize: Int, offset: Int): FileChunk {
        RandomAccessFile(file, "r").use { raf ->
            val position = (startPosition + offset).toLong()
            val size = maxOf(0L, minOf(maxChunkSize.toLong(), raf.length() - position)).toInt()
            val data = ByteArray(size)
            if (size > 0) {
                raf.seek(position)
                raf.readFully(data)
            }
            return FileChunk(data)
        }
    }

    class FileChunk(val data: ByteArray) {
        val thisChunkSize: Int get() = data.size

        /**
         * The write to ADMIN_OTA_DATA: a 6-byte header (the offset, 4 bytes, and the data length,
         * 2 bytes, both little-endian), then the data.
         */
        fun buildChunkOtaData(offset: Int): ByteArray =
            ByteBuffer.allocate(HEADER_SIZE + data.size)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(offset)
                .putShort(data.size.toShort())
                .put(data)
                .array()
    }

    const val HEADER_SIZE = 6
}
