/*
 * Cursor and Uri extensions that turn MediaStore rows into LsMedia, resolve a URI's MIME type and
 * compare its size with MEDIA_SIZE_LIMIT; failed row reads become null, not exceptions.
 */
@file:JvmName("LsMediaManagerKt")

package com.dorralio.nxtenterprise.media

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap

const val MEDIA_SIZE_LIMIT: Long = 100 * 1024 * 1024 // 100 MB

/**
 * Any exception, such as reading a position the cursor cannot reach, yields null.
 */
fun Cursor.getMediaAtPosition(position: Int, cr: ContentResolver): LsMedia? = try {
    moveToPosition(position)
    getMediaTypeAtCurrentPosition()?.let { mediaType ->
        LsMedia(LsMediaManager.uriFromId(getLong(getColumnIndex(MediaStore.MediaColumns._ID))), mediaType)
    }
} catch (e: Exception) {
    null
}

fun Cursor.getMediaTypeAtCurrentPosition(): LsMedia.MediaType? = try {
    // Media types other than image or video map to Invalid; a missing or unreadable column gives
    // null.
    when (getInt(getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE))) {
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> LsMedia.MediaType.Image
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> LsMedia.MediaType.Video
        else -> LsMedia.MediaType.Invalid
    }
} catch (e: Exception) {
    null
}

fun Uri.getMimeType(cr: ContentResolver): String {
    // Falls back from the resolver's type to one guessed from the URI's extension, then to
    // application/octet-stream, so the result is never null.
    var mimeType = cr.getType(this)
    if (mimeType == null) {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(toString())
        if (fileExtension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        }
    }
    return mimeType ?: "application/octet-stream"
}

fun Uri.getLsMediaType(cr: ContentResolver): LsMedia.MediaType =
        LsMedia.MediaType.from(getMimeType(cr))

fun Uri.getSize(cr: ContentResolver): Long? = cr.query(this, null, null, null, null)?.use {
    if (it.moveToFirst()) {
        val idx = it.getColumnIndex(MediaStore.MediaColumns.SIZE)
        it.getLong(idx)
    } else null
}

/**
 * Null when the size can't be read; e.g. 104,857,601 bytes is too large, while exactly 104,857,600
 * is not.
 */
fun Uri.isTooLarge(cr: ContentResolver): Boolean? = getSize(cr)?.let { it > MEDIA_SIZE_LIMIT }
