package com.dorralio.nxtenterprise.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.lsmodules.AppSession

/**
 * This class launches a [media] file [Uri] in your system's preferred media viewer when a
 * preview notification was clicked
 */
internal class MediaPreviewClickedBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any exception is swallowed. If it is thrown before the cancel below, the notification
        // stays visible.
        try {
            // create and send the intent
            intent.data?.let { media ->
                AppSession.activityWrapper?.activity?.let { activity ->
                    val mediaIntent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(media, media.getMimeType(context.contentResolver))
                    }
                    activity.startActivity(Intent.createChooser(mediaIntent, context.getString(R.string.view_media)))
                }

                // dismiss preview notification
                val notifManager = NotificationManagerCompat.from(context)
                // The id must come from notificationId with the same uri that show() used, or the
                // cancel misses the notification.
                notifManager.cancel(MediaPreviewNotification.notificationId(media))
            }
        }
        catch (e: Exception) {
            // make sure exceptions don't crash the app
        }
    }
}
