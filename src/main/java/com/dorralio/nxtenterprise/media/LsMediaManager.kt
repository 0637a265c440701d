/*
 * Reads images and videos from the external MediaStore files table and turns rows into LsMedia
 * values holding a content URI and media type. getMediaDataSource pages over one cursor, sorted
 * newest-modified first, reading rows by position; other helpers look items up by path, build a
 * picker intent and format video durations.
 */
package com.dorralio.nxtenterprise.media

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import androidx.paging.PositionalDataSource

import com.zensarix.reactive.and
import com.zensarix.reactive.let2
import com.zensarix.reactive.padToMultipleOf
import com.zensarix.reactive.shortHash

import java.io.File

import kotlin.math.max
import kotlin.math.min

object LsMediaManager {
    private const val FILE_PATH_WILDCARD = "_data = ?"
    private const val VOLUME_NAME_EXTERNAL = "external"
    private const val SORT_BY_DATE_MODIFIED = "date_modified DESC"
    /**
     * MediaStore types 1 and 3 are image and video; getMediaCursor binds the placeholder to
     * video/quicktime, leaving those videos out.
     */
    private const val SELECT_IMAGE_AND_VIDEO = "media_type = 1 OR (media_type = 3 AND mime_type != ?)"

    val PICK_MEDIA_REQ = "PICK_MEDIA_REQ".shortHash()
    val TAKE_PICTURE_OR_VIDEO_REQ = "TAKE_PICTURE_OR_VIDEO_REQ".shortHash()

    fun getLsMediaFromPath(cr: ContentResolver, path: File): LsMedia? {
        val cursor = cr.query(MediaStore.Files.getContentUri(VOLUME_NAME_EXTERNAL), null, FILE_PATH_WILDCARD, arrayOf(path.absolutePath), null)
        val mediaUri = if (cursor?.moveToFirst() == true) {
            uriFromId(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)))
        } else null
        // Read on the row moveToFirst chose; with no match the read fails and
        // getMediaTypeAtCurrentPosition returns null.
        val mediaType = cursor?.getMediaTypeAtCurrentPosition()
        cursor?.close()
        return (mediaUri and mediaType).let2 { uri, type -> LsMedia(uri, type) }
    }

    fun getMediaCursor(cr: ContentResolver) =
        cr.query(MediaStore.Files.getContentUri(VOLUME_NAME_EXTERNAL), null, SELECT_IMAGE_AND_VIDEO, arrayOf("video/quicktime"), SORT_BY_DATE_MODIFIED)

    fun getMediaDataSource(cr: ContentResolver, pageSize: Int): PositionalDataSource<LsMedia> = object  : PositionalDataSource<LsMedia>() {
        // One cursor serves every load of this source and is closed when the source is
        // invalidated.
        val cursor = getMediaCursor(cr)

        init {
            addInvalidatedCallback { cursor?.close() }
        }

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<LsMedia>) {
            // Start is the requested position clamped to the row count; the range end is the
            // larger of the requested end and the row count, so start 0, size 30 and 100 rows load
            // positions 0 to 99.
            val end = min(params.requestedStartPosition, cursor?.count ?: 0)
            val total = max(params.requestedStartPosition + params.requestedLoadSize, cursor?.count ?: 0)
            val mediaList = loadMediaInRange(end, total).padToMultipleOf(pageSize)
            // The total count must cover position plus list size, so it is never below position
            // plus the padded list.
            callback.onResult(mediaList, end, max(cursor?.count ?: 0, end + mediaList.size))
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<LsMedia>) {
            val start = params.startPosition
            val end = start + params.loadSize
            callback.onResult(loadMediaInRange(start, end))
        }

        private fun loadMediaInRange(start: Int, end: Int): MutableList<LsMedia?> {
            val mediaList = mutableListOf<LsMedia?>()
            for (i in start until end) {
                // Unreadable rows, such as positions past the cursor's end, become null entries
                // instead of stopping the load.
                mediaList.add(cursor?.getMediaAtPosition(i, cr))
            }
            return mediaList
        }
    }

    fun getPickMediaIntent() = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "*/*"
        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*","video/*"))
    }

    fun getVideoDurationFromUri(cr: ContentResolver, uri: Uri?): Int? = uri?.let {
        // Null for a null URI, no cursor or no first row; use closes the cursor.
        cr.query(it, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                val idx = it.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)
                it.getInt(idx)
            } else null
        }
    }

    fun getVideoDurationText(cr: ContentResolver, uri: Uri?): String? {
        val duration = getVideoDurationFromUri(cr, uri)
        return duration?.let {
            // Milliseconds become whole seconds; e.g. 3,725,000 gives 3725 seconds, printed as
            // 1:02:05.
            val total = it / 1000
            val hour = total / 3600
            val min = (total % 3600) / 60
            val sec = total % 60
            String.format("%01d:%02d:%02d", hour, min, sec)
        }
    }

    /**
     * Both lookups here and getMediaAtPosition build item URIs through this.
     */
    fun uriFromId(id: Long): Uri =
        ContentUris.withAppendedId(MediaStore.Files.getContentUri(VOLUME_NAME_EXTERNAL), id)
}
