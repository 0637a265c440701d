package com.dorralio.nxtenterprise.customviews.textentry

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.LsMediaManager
import com.dorralio.nxtenterprise.utils.withIoContext
import java.io.File

/**
 * Opens a chooser between the camera's photo and video capture through [launch] (an
 * Activity/Fragment startActivityForResult) under [LsMediaManager.TAKE_PICTURE_OR_VIDEO_REQ]. A
 * photo is written to a temp file in the cache dir, shared through the app's FileProvider; a video
 * comes back as the result intent's uri.
 */
class CameraLauncher(private val context: Context, private val launch: (Intent, Int) -> Unit) {
    private var tempImageFile: File? = null

    fun launchCameraChooser() {
        val file = File.createTempFile("camera_", ".jpg", context.cacheDir)
        tempImageFile = file
        val output: Uri = FileProvider.getUriForFile(context, "${context.packageName}.enterprise.fileprovider", file)
        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val takeVideo = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val chooser = Intent.createChooser(takePicture, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takeVideo))
        launch(chooser, LsMediaManager.TAKE_PICTURE_OR_VIDEO_REQ)
    }

    /** The video the camera returned in [data], or null when the result holds no video. */
    fun videoFromIntent(data: Intent?): LsMedia? =
        data?.data
            ?.let { LsMedia(it, context.contentResolver) }
            ?.takeIf { it.mediaType == LsMedia.MediaType.Video }

    /** The photo the camera wrote to the temp file, or null when it wrote nothing. */
    suspend fun imageFromTempFile(): LsMedia? = withIoContext {
        tempImageFile
            ?.takeIf { it.length() > 0 }
            ?.let { LsMedia(Uri.fromFile(it), LsMedia.MediaType.Image) }
    }
}
