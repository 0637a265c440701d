/*
 * Turns a content Uri into upload-ready data: a compressed file, its content type and its size.
 */
package com.dorralio.nxtenterprise.media

import android.net.Uri

import com.dorralio.nxtenterprise.CoreResponse

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

interface UriProcessor {
    suspend fun compressUriToFile(uri: Uri): CoreResponse<File>
    fun getContentType(uri: Uri): String
    /**
     * The body wraps the compressed file, not the original content. An unparsable type string
     * gives a null media type.
     */
    suspend fun toRequestBody(uri: Uri): CoreResponse<RequestBody> =
        compressUriToFile(uri).map { file ->
            RequestBody.create(getContentType(uri).toMediaTypeOrNull(), file)
        }
    fun getFileSize(uri: Uri): Long?
}
