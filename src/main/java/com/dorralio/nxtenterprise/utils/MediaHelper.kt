/*
 * Turns a content or file Uri into a readable local file. Videos are first transcoded into the app
 * cache, and any other media goes through getAsFile. getAsFile copies content Uris into the cache
 * and returns file Uris' own path. compressVideo bridges the Transcoder's listener callbacks to a
 * suspend call through a CompletableDeferred that whichever callback fires first completes.
 * compressMedia then wraps the resulting path as a File only if it exists on disk.
 */
package com.dorralio.nxtenterprise.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.annotation.WorkerThread
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.getMimeType
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.validator.WriteVideoValidator
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

@WorkerThread
suspend fun Uri.compressMedia(context: Context): CoreResponse<File> {
  val uri = this

  // Only the Video media type is transcoded; every other type, including whatever from returns for
  // an unknown mime type, is taken as it is.
  val result = if (LsMedia.MediaType.from(this.getMimeType(context.contentResolver)) is LsMedia.MediaType.Video) {
    when (val videoResponse = uri.compressVideo(context)) {
      is CoreResponse.Success -> videoResponse
      is CoreResponse.Error -> {
        // A failed compression is logged, not returned; the caller still gets the uncompressed
        // original through getAsFile.
        Timber.e(videoResponse.message)
        uri.getAsFile(context)
      }
    }
  } else {
    uri.getAsFile(context)
  }

  return result.flatMap {
    val file = File(it)

    // The path may come straight from a file Uri, so its existence is checked here rather than
    // assumed.
    if (file.exists()) {
      CoreResponse.Success(file)
    } else {
      CoreResponse.Error("Error compressing file: output file does not exist")
    }
  }
}

@WorkerThread
suspend fun Uri.compressVideo(context: Context): CoreResponse<String> {
  val deferredResult = CompletableDeferred<CoreResponse<String>>()
  // A random UUID in the name keeps concurrent compressions from writing to the same cache file.
  val outPath = File(context.cacheDir, "LS_VIDEO_${UUID.randomUUID()}.mp4").path

  try {
    Transcoder.into(outPath)
      .addDataSource(context, this)
      .setVideoTrackStrategy(DefaultVideoStrategy.atMost(640).bitRate(Long.MIN_VALUE).build())
      .setValidator(WriteVideoValidator())
      .setListener(object : TranscoderListener {
        override fun onTranscodeCompleted(successCode: Int) {
          // getAsFile is a suspend function, so it cannot be called directly from this plain
          // listener callback.
          launchCoroutineOnIO {
            deferredResult.complete(
              // Not sure what all the different success codes mean, just ensure that this was 0 (compressed)
              if (successCode == Transcoder.SUCCESS_TRANSCODED) CoreResponse.Success(outPath)
              else this@compressVideo.getAsFile(context) // .getAsFile returns the correct response type
            )
          }
        }

        override fun onTranscodeCanceled() {
          deferredResult.complete(CoreResponse.Error("Video compression was canceled"))
        }

        override fun onTranscodeFailed(exception: Throwable) {
          deferredResult.complete(CoreResponse.Error("Video compression failed: ${exception.message ?: ""}"))
        }

        override fun onTranscodeProgress(progress: Double) = Unit
      }).transcode()
  } catch (e: Exception) {
    // If building or starting the transcode throws, no listener will ever fire, so the deferred is
    // completed here or the await below would never return.
    deferredResult.complete(CoreResponse.Error(e))
  }

  // Suspends until a listener callback or the catch block supplies the result.
  return deferredResult.await()
}

@WorkerThread
suspend fun Uri.copyFile(context: Context): CoreResponse<String> {
  val uri = this
  val outPath = File(context.cacheDir, UUID.randomUUID().toString())

  return try {
    // If openInputStream returns null, copyTo is skipped and the chain yields null, so the result
    // is the Error below. An empty stream copies 0 bytes, which is non-null, so it still succeeds
    // with an empty file.
    context.contentResolver.openInputStream(uri).use { inputStream ->
      FileOutputStream(outPath).use { inputStream?.copyTo(it) }
    }?.let {
      CoreResponse.Success(outPath.path)
    } ?: CoreResponse.Error("Error copying file")
  } catch (e: Exception) {
    CoreResponse.Error(e)
  }
}

@WorkerThread
suspend fun Uri.getAsFile(context: Context): CoreResponse<String> {
  val uri = this

  // Check uri schemes defined in android.content.ContentResolver
  return when {
    // A null scheme matches neither branch and ends up in the else Error.
    uri.scheme.equals(ContentResolver.SCHEME_CONTENT) -> uri.copyFile(context)
    uri.scheme.equals(ContentResolver.SCHEME_FILE) -> uri.path?.let { CoreResponse.Success(it) }
      ?: CoreResponse.Error("File URI with null path")
    else -> CoreResponse.Error("Unable to process URI")
  }
}

/**
 * Tries to read the file system path of this Uri from its _data column; returns null if that fails.
 */
fun Uri.tryToGetPath(context: Context): String? {
  var result: String? = null
  var cursor: Cursor? = null

  try {
    // Best case scenario is that this works via a ContentProvider
    val columns = arrayOf(MediaStore.Images.Media.DATA)
    // A null cursor throws here and is swallowed, so the result stays null.
    cursor = context.contentResolver.query(this, columns, null, null, null)!!
    val idxDATA = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
    // On an empty cursor, getString throws and the exception is caught, so the function returns
    // null.
    cursor.moveToFirst()
    result = cursor.getString(idxDATA)
  } catch (ignored: Exception) {
  } finally {
    cursor?.close()
  }

  return result
}
