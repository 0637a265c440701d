/*
 * Gives the media code compression, MIME type and size lookups for a Uri. Each lookup goes to a
 * Uri helper that uses the held context or its content resolver.
 */
package com.dorralio.nxtenterprise.media

import android.content.Context
import android.net.Uri

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.utils.compressMedia

import java.io.File

class ActualUriProcessor(val context: Context): UriProcessor {
    override suspend fun compressUriToFile(uri: Uri): CoreResponse<File> {
        return uri.compressMedia(context)
    }

    override fun getContentType(uri: Uri): String {
        return uri.getMimeType(context.contentResolver)
    }

    override fun getFileSize(uri: Uri): Long? {
        return uri.getSize(context.contentResolver)
    }
}
