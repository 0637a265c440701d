package com.brilatix.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FilesUtils {
    /** A new, empty JPEG file in the app's pictures folder, for the camera to write a photo into. */
    fun createImageFile(context: Context?): File {
        val directory = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context?.filesDir
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", directory)
    }
}
