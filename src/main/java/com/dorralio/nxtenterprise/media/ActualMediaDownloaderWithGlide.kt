/*
 * Saves chat media to device storage. Images are fetched as bitmaps through the Glide-based loader
 * and inserted into the MediaStore image collection. Videos are requested directly with OkHttp,
 * using the loader's auth token and media URL, and written to a file in the public Movies
 * directory. Each step returns a CoreResponse, so a failure such as a missing id, an unsupported
 * type or an HTTP error comes back as an Error value.
 */
package com.dorralio.nxtenterprise.media

import android.app.Application
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.network.LsRestAdapterNxt
import com.dorralio.nxtenterprise.utils.withIoContext
import com.dorralio.nxtenterprise.utils.webutils.toFile

import java.io.File

import okhttp3.Request

class ActualMediaDownloaderWithGlide(val imageLoader: GlideRemoteMediaImageLoader) : MediaDownloader {

    val context: Application = AppSession.appDependencies.application

    /**
     * The name is built from the media id and an extension. If a file with that name already
     * exists, createNewFile leaves it in place, so downloading the same media again writes to the
     * same file.
     */
    private fun createVideoFile(mediaId: String, fileType: String): File {
        val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "LS_VIDEO_$mediaId.$fileType"
        )
        file.createNewFile()
        return file
    }

    /**
     * Only exact matches are accepted. For example, "video/mp4" gives "mp4", while "video/mp4;
     * codecs=avc1" or "VIDEO/MP4" gives an Error.
     */
    private fun tryToDecodeMimeType(mimeType: String): CoreResponse<String> {
        return when (mimeType) {
            "video/x-ms-wmv" -> CoreResponse.Success("wmv")
            "video/3gpp" -> CoreResponse.Success("3gp")
            "video/mpeg" -> CoreResponse.Success("mpeg")
            "video/webm" -> CoreResponse.Success("webm")
            "video/x-msvideo" -> CoreResponse.Success("avi")
            "video/quicktime" -> CoreResponse.Success("mov")
            "video/x-flv" -> CoreResponse.Success("flv")
            "video/mp4" -> CoreResponse.Success("mp4")
            "video/x-matroska" -> CoreResponse.Success("mkv")
            else -> CoreResponse.Error("Unsupported format: $mimeType")
        }
    }

    override suspend fun downloadImage(media: ChatMedia): CoreResponse<Uri> {
        // Without an id no URL can be built, so the method returns an Error before any network
        // work.
        val mediaId = media.mediaId ?: return CoreResponse.Error("Media ID missing")
        return imageLoader.getBitmapFromUrl(
                context,
                imageLoader.mediaUrls.mediaUrl(mediaId)
        ).mapCatching { bitmap ->
            val imageInsertionUrl = MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    bitmap,
                    "LS_IMAGE_${media.mediaId}", ""
            )
            Uri.parse(imageInsertionUrl)
        }
    }

    override suspend fun downloadVideo(media: ChatMedia): CoreResponse<Uri> {
        // An unsupported content type short-circuits the chain, so no request is made for it.
        return tryToDecodeMimeType(media.mediaContentType)
                .flatMapSuspending { fileType -> downloadVideoWithFileType(media, fileType) }
                .mapCatching { Uri.fromFile(it) }
    }

    /**
     * The blocking OkHttp execute call and the file write run inside withIoContext.
     */
    suspend fun downloadVideoWithFileType(media: ChatMedia, fileType: String): CoreResponse<File> = withIoContext {
        // A fresh client is built from the shared base builder on every download.
        val client = LsRestAdapterNxt.baseClientBuilder().build()
        val request = Request.Builder()
                .header("X-AUTH-TOKEN", imageLoader.mediaUrls.authToken)
                .url(imageLoader.mediaUrls.mediaUrl(media.mediaId ?: ""))
                .build()
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            try {
                // A missing body becomes an Error. Otherwise toFile's result is returned as is.
                response.body?.toFile(createVideoFile(media.mediaId ?: "", fileType)) ?: CoreResponse.Error("Response had no body")
            } catch (e: Exception) {
                // A failure while creating or writing the file becomes an Error with the exception
                // message, or an empty string if there is none.
                CoreResponse.Error(e.message ?: "")
            }
        } else {
            // The failed response is closed, and its status message and code are passed on in the
            // Error.
            response.close()
            CoreResponse.Error(response.message, response.code)
        }
    }
}
