package com.dorralio.nxtenterprise.media

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zensarix.reactive.shortHash
import com.dorralio.nxtenterprise.R

/**
 * Creates an image preview notification for the [uri] in the current [context]
 */
class MediaPreviewNotification(
    val context: Context,

    /** The media [Uri] */
    val uri: Uri,

    /** The [GlideImageLoader] used to load the preview bitmap */
    val imageLoader: GlideImageLoader,

    @StringRes val channelName: Int,
    @StringRes val contextText: Int
) {
    private val previewClickedAction = "com.dorralio.ACTION_PREVIEW_CLICKED"

    /** The pending intent to send when the notification is clicked */
    private val contentIntent: PendingIntent = run {
        // The request code varies per uri. Together with the uri set as data, it keeps each
        // preview's PendingIntent distinct.
        val code = uri.shortHash()

        // broadcast handled by MediaPreviewClickedBroadcastReceiver
        val intent = Intent(previewClickedAction).setClass(context, MediaPreviewClickedBroadcastReceiver::class.java).apply {
            // The receiver reads this uri back to open the media and to cancel the matching
            // notification.
            data = uri
        }

        PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /** This method creates a media preview notification  */
    suspend fun show() {
        // create a notification channel on Oreo and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)
            val importance = android.app.NotificationManager.IMPORTANCE_HIGH

            // This runs on every show. Re-creating an existing channel keeps the user's settings
            // and only refreshes its name.
            notificationManager.createNotificationChannel(NotificationChannel(MEDIA_PREVIEW_CHANNEL, context.getString(channelName), importance))
        }

        // get a fun logo
        val logo = R.drawable.ls_check_icon

        // create the notification intent & builder
        val notifManager = NotificationManagerCompat.from(context)
        // The preview bitmap is loaded before the notification is built and posted.
        val notification = NotificationCompat.Builder(context, MEDIA_PREVIEW_CHANNEL)
            .setSmallIcon(logo)
            .setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(imageLoader.loadBitmapFromUri(context, uri))
            )
            .setContentText(context.getString(contextText))
            .setContentIntent(contentIntent)
            .build()

        // NOTE: Just show the notification, we are not going to store it anywhere to save/delete later.
        notifManager.notify(notificationId(uri), notification)
    }

    companion object {
        /**
         * Changing this id creates a new channel on devices and leaves the old one behind.
         */
        private const val MEDIA_PREVIEW_CHANNEL = "MEDIA_PREVIEW_CHANNEL"

        /**
         * This is deterministic for a given uri, so show() and the receiver derive the same id.
         * Different uris share an id only if their hashes collide.
         */
        fun notificationId(uri: Uri): Int = "MEDIA_PREVIEW_NOTIFICATION_${uri.shortHash()}".shortHash()
    }
}
