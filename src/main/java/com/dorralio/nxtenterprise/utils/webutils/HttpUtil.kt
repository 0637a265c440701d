/*
 * Streams a response body into the given file and reports the result as a CoreResponse instead of
 * throwing.
 */
package com.dorralio.nxtenterprise.utils.webutils

import com.dorralio.nxtenterprise.CoreResponse
import java.io.File
import java.io.FileOutputStream
import okhttp3.ResponseBody

fun ResponseBody.toFile(file: File): CoreResponse<File> {
    try {
        byteStream().use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        return CoreResponse.Success(file)
    } catch (e: Exception) {
        // Any failure while opening or writing the file becomes an Error, with an empty message
        // when the exception has none.
        return CoreResponse.Error(e.message ?: "")
    }
}
