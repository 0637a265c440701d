/*
 * Base activity that gets an image or video from the gallery or the camera and passes it to
 * subclasses through onMediaResult as a success or an error. A gallery pick starts at once. Camera
 * capture first asks for storage permission, and the chooser opens either right away or from
 * onRequestPermissionsResult once permission is granted. Both flows end in onActivityResult, which
 * matches the request code and builds the media object.
 */
package com.dorralio.livesafesdk.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import com.dorralio.livesafesdk.utils.Permissions
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.customviews.textentry.CameraLauncher
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.LsMediaManager
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import rx.functions.Action0

abstract class MediaActivity : ThemedActivity() {
    abstract fun onMediaResult(result: CoreResponse<LsMedia>)

    /**
     * Lazy, so a single launcher per activity both starts the camera and later reads its output in
     * onActivityResult.
     */
    private val cameraLauncher by lazy {
        CameraLauncher(this) { intent, requestCode ->
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The request code links a later grant to onRequestPermissionsResult, which then opens the
     * camera chooser.
     */
    private fun askForStoragePermissions(onPermissionsAlreadyGranted: (() -> Unit)?) {
        Permissions.ask(this, mediaPermission, CHOOSE_MEDIA_REQUEST_CODE,
            onPermissionsAlreadyGranted?.let { Action0(it) })
    }

    fun chooseMediaFromGallery() {
        (Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).also {
            startActivityForResult(it, LsMediaManager.PICK_MEDIA_REQ)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped, so onMediaResult is not called for them at all.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                LsMediaManager.PICK_MEDIA_REQ -> {
                    // A missing intent or URI produces an error response instead of media.
                    data?.data?.let { mediaUri ->
                        onMediaResult(CoreResponse.Success(LsMedia(mediaUri, contentResolver)))
                    } ?: run {
                        onMediaResult(CoreResponse.Error("Problem getting media"))
                    }
                }
                LsMediaManager.TAKE_PICTURE_OR_VIDEO_REQ -> {
                    launchCoroutineOnMain {
                        // Tries a video from the returned intent first, then falls back to the
                        // image in the temp file; if both are null, the result is an error.
                        val lsMedia = cameraLauncher.videoFromIntent(data) ?: cameraLauncher.imageFromTempFile()
                        if (lsMedia != null) {
                            onMediaResult(CoreResponse.Success(lsMedia))
                        } else {
                            onMediaResult(CoreResponse.Error("Problem getting media"))
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
    ) {
        when(requestCode) {
            CHOOSE_MEDIA_REQUEST_CODE -> {
                // getOrNull guards against an empty grant array, which Android returns when the
                // request is interrupted, and treats it as not granted.
                if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                    cameraLauncher.launchCameraChooser()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun takePictureOrVideo() {
        askForStoragePermissions {
            cameraLauncher.launchCameraChooser()
        }
    }

    companion object {
        private const val CHOOSE_MEDIA_REQUEST_CODE = 10
        private val mediaPermission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )

        var cameraPermission = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
        )
    }
}
