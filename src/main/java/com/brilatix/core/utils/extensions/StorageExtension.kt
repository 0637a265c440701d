package com.brilatix.core.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** A PNG kept under [fileName] in the app's internal files; null when there is none. */
fun Context.getBitmapFromInternalStorage(fileName: String): Bitmap? =
    File(filesDir, fileName).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }

fun Context.saveBitmapToInternalStorage(bitmap: Bitmap, fileName: String) {
    openFileOutput(fileName, Context.MODE_PRIVATE).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

fun Context.deleteFileFromInternalStorage(fileName: String) {
    deleteFile(fileName)
}
